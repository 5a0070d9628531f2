// Stand-in for AE2's AppEngSlot: a menu slot over an InternalInventory slot.
package appeng.menu.slot;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * setHideAmount stores a flag that nothing here reads; in AE2 the flag hides the stack size when
 * the slot is drawn.
 */
public class AppEngSlot extends Slot {
  private final InternalInventory inventory;
  private final int invSlot;
  private boolean hideAmount;
  private int stackLimit = -1;

  public AppEngSlot(InternalInventory inv, int invSlot) {
    super(new Container() {
      @Override public int getContainerSize() { return inv.size(); }
      @Override public ItemStack getItem(int slot) { return inv.getStackInSlot(slot); }
      @Override public void setItem(int slot, ItemStack stack) { inv.setItemDirect(slot, stack); }
    }, invSlot, 0, 0);
    this.inventory = inv;
    this.invSlot = invSlot;
  }

  public InternalInventory getInventory() { return inventory; }
  /** What the slot shows; the stack itself unless a subclass shows something else. */
  public ItemStack getDisplayStack() { return getItem(); }
  public void setHideAmount(boolean hideAmount) { this.hideAmount = hideAmount; }
  public Slot setStackLimit(int limit) { this.stackLimit = limit; return this; }

  @Override public boolean mayPlace(ItemStack stack) { return inventory.isItemValid(invSlot, stack); }
  @Override public int getMaxStackSize() { return stackLimit > 0 ? stackLimit : inventory.getSlotLimit(invSlot); }
}
