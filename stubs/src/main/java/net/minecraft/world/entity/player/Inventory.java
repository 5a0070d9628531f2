// Stand-in for Minecraft's player Inventory: 36 slots, the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
  public final Player player;
  public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
  public ItemStack offhand = ItemStack.EMPTY;
  public int selected;

  public Inventory(Player player) { this.player = player; }

  public ItemStack getSelected() { return items.get(selected); }

  /** The player's tick: each carried item's inventoryTick, the selected one told so. */
  public void tick() {
    for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) items.get(i).getItem().inventoryTick(items.get(i), player.level(), player, i, i == selected);
  }

  @Override public int getContainerSize() { return items.size(); }
  @Override public ItemStack getItem(int slot) { return items.get(slot); }
  @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

  public int countItem(net.minecraft.world.item.Item item) {
    int count = 0;
    for (ItemStack stack : items) if (stack.is(item)) count += stack.getCount();
    if (offhand.is(item)) count += offhand.getCount();
    return count;
  }

  /** The first main slot holding the same item and components, or -1. */
  public int findSlotMatchingItem(ItemStack stack) {
    for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
    return -1;
  }

  /** Puts the stack into matching or empty slots; what does not fit is dropped at the player. */
  public void placeItemBackInInventory(ItemStack stack, boolean sendPacket) {
    for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
      ItemStack existing = items.get(i);
      if (existing.isEmpty()) {
        items.set(i, stack.copy());
        stack.setCount(0);
      } else if (ItemStack.isSameItemSameComponents(existing, stack)) {
        int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
        if (moved > 0) {
          existing.grow(moved);
          stack.shrink(moved);
        }
      }
    }
    if (!stack.isEmpty() && player.level() != null) {
      var pos = player.blockPosition();
      player.level().addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(player.level(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack.copy()));
    }
  }

  /** Puts the stack into the first free or matching slots; what is left stays in the stack. */
  public boolean add(ItemStack stack) {
    for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
      ItemStack in = items.get(i);
      if (in.isEmpty()) { items.set(i, stack.copy()); stack.setCount(0); }
      else if (ItemStack.isSameItemSameComponents(in, stack)) {
        int move = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
        in.grow(move); stack.shrink(move);
      }
    }
    return stack.isEmpty();
  }

  public void placeItemBackInInventory(ItemStack stack) {
    if (!add(stack)) player.drop(stack, false);
  }
}
