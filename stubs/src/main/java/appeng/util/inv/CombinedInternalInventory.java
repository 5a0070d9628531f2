// Stand-in for AE2's CombinedInternalInventory: several inventories seen as one, slots in order.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;
import net.minecraft.world.item.ItemStack;

public class CombinedInternalInventory implements InternalInventory {
  private final InternalInventory[] inventories;

  public CombinedInternalInventory(InternalInventory... inventories) { this.inventories = inventories; }

  @Override public int size() {
    int size = 0;
    for (InternalInventory inv : inventories) size += inv.size();
    return size;
  }

  private InternalInventory inv(int[] slot) {
    for (InternalInventory inv : inventories) {
      if (slot[0] < inv.size()) return inv;
      slot[0] -= inv.size();
    }
    throw new IndexOutOfBoundsException();
  }

  @Override public ItemStack getStackInSlot(int slot) { int[] s = {slot}; return inv(s).getStackInSlot(s[0]); }
  @Override public void setItemDirect(int slot, ItemStack stack) { int[] s = {slot}; inv(s).setItemDirect(s[0], stack); }
  @Override public int getSlotLimit(int slot) { int[] s = {slot}; return inv(s).getSlotLimit(s[0]); }
  @Override public boolean isItemValid(int slot, ItemStack stack) { int[] s = {slot}; return inv(s).isItemValid(s[0], stack); }
  @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { int[] s = {slot}; return inv(s).insertItem(s[0], stack, simulate); }
  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { int[] s = {slot}; return inv(s).extractItem(s[0], amount, simulate); }
}
