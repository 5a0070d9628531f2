// Stand-in for AE2's slot-range view of an InternalInventory.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.item.ItemStack;

public final class SubInventory implements InternalInventory {
  private final InternalInventory delegate;
  private final int from;
  private final int to;

  public SubInventory(InternalInventory delegate, int from, int to) {
    this.delegate = delegate;
    this.from = from;
    this.to = to;
  }

  @Override public int size() { return to - from; }
  @Override public ItemStack getStackInSlot(int slot) { return delegate.getStackInSlot(from + slot); }
  @Override public void setItemDirect(int slot, ItemStack stack) { delegate.setItemDirect(from + slot, stack); }
  @Override public int getSlotLimit(int slot) { return delegate.getSlotLimit(from + slot); }
  @Override public boolean isItemValid(int slot, ItemStack stack) { return delegate.isItemValid(from + slot, stack); }
  @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return delegate.insertItem(from + slot, stack, simulate); }
  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return delegate.extractItem(from + slot, amount, simulate); }
}
