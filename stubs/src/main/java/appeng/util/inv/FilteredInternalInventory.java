// Stand-in for AE2's FilteredInternalInventory: a view of an inventory that applies a filter.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;
import appeng.util.inv.filter.IAEItemFilter;
import net.minecraft.world.item.ItemStack;

public class FilteredInternalInventory implements InternalInventory {
  private final InternalInventory delegate;
  private final IAEItemFilter filter;

  public FilteredInternalInventory(InternalInventory delegate, IAEItemFilter filter) {
    this.delegate = delegate;
    this.filter = filter;
  }

  @Override public int size() { return delegate.size(); }
  @Override public ItemStack getStackInSlot(int slot) { return delegate.getStackInSlot(slot); }
  @Override public void setItemDirect(int slot, ItemStack stack) { delegate.setItemDirect(slot, stack); }
  @Override public int getSlotLimit(int slot) { return delegate.getSlotLimit(slot); }
  @Override public boolean isItemValid(int slot, ItemStack stack) { return filter.allowInsert(delegate, slot, stack) && delegate.isItemValid(slot, stack); }

  @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
    return filter.allowInsert(delegate, slot, stack) ? delegate.insertItem(slot, stack, simulate) : stack;
  }

  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
    return filter.allowExtract(delegate, slot, amount) ? delegate.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
  }
}
