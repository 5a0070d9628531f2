// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, carried stack, quick-move and sync bookkeeping.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
  public final NonNullList<Slot> slots = NonNullList.create();
  private final List<ItemStack> remoteSlots = new ArrayList<>();
  private final MenuType<?> menuType;
  public final int containerId;
  private ItemStack carried = ItemStack.EMPTY;
  private int stateId;

  protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    this.menuType = menuType;
    this.containerId = containerId;
  }

  public MenuType<?> getType() { return menuType; }

  protected Slot addSlot(Slot slot) {
    slot.index = slots.size();
    slots.add(slot);
    remoteSlots.add(ItemStack.EMPTY);
    return slot;
  }

  public Slot getSlot(int index) { return slots.get(index); }
  public ItemStack getCarried() { return carried; }
  public void setCarried(ItemStack stack) { carried = stack; }
  public int incrementStateId() { stateId = stateId + 1 & 32767; return stateId; }

  public abstract ItemStack quickMoveStack(Player player, int index);
  public abstract boolean stillValid(Player player);

  public void slotsChanged(Container container) { broadcastChanges(); }
  public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }
  public void removed(Player player) {
    if (!carried.isEmpty()) { player.drop(carried, false); carried = ItemStack.EMPTY; }
  }

  /** Records each slot's current stack as the one the client has (slots a screen added itself are the client's own). */
  public void broadcastChanges() {
    for (int i = 0; i < remoteSlots.size(); i++) remoteSlots.set(i, slots.get(i).getItem().copy());
  }

  public void setRemoteSlot(int slot, ItemStack stack) { remoteSlots.set(slot, stack.copy()); }

  /**
   * A click on a slot, as the server runs it: PICKUP takes the slot's stack onto the cursor (the slot hears onTake) or puts the
   * cursor's stack in; QUICK_MOVE (shift-click) moves the stack over, again while the same item comes back.
   */
  public void clicked(int slotId, int button, ClickType clickType, Player player) {
    Slot slot = slots.get(slotId);
    if (clickType == ClickType.QUICK_MOVE) {
      ItemStack moved = quickMoveStack(player, slotId);
      while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
    } else if (clickType == ClickType.PICKUP && carried.isEmpty() && slot.hasItem() && slot.mayPickup(player)) {
      carried = slot.remove(slot.getItem().getCount());
      slot.onTake(player, carried);
    } else if (clickType == ClickType.PICKUP) {
      carried = slot.safeInsert(carried);
    }
    broadcastChanges();
  }

  public void setItem(int slot, int stateId, ItemStack stack) {
    getSlot(slot).set(stack);
    this.stateId = stateId;
  }

  public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
    for (int i = 0; i < items.size(); i++) getSlot(i).set(items.get(i));
    this.carried = carried;
    this.stateId = stateId;
  }

  protected void clearContainer(Player player, Container container) {
    for (int i = 0; i < container.getContainerSize(); i++) {
      ItemStack stack = container.removeItemNoUpdate(i);
      if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack);
    }
  }

  public static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
    return access.evaluate((level, pos) -> level.getBlockState(pos).is(block), true);
  }

  /** Moves the stack into slots [start, end), merging first, then into empty slots; true if anything moved. */
  protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
    boolean moved = false;
    for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
      for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
        Slot slot = slots.get(reverse ? end - 1 - n : start + n);
        ItemStack in = slot.getItem();
        if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
          int move = Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount());
          if (move > 0) { in.grow(move); stack.shrink(move); slot.setChanged(); moved = true; }
        } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
          int move = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
          slot.setByPlayer(stack.split(move));
          moved = true;
        }
      }
    }
    return moved;
  }
}
