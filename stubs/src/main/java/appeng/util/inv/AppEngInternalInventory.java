// Stand-in for AE2's AppEngInternalInventory: slots owned by a host that hears about changes, saved to NBT.
package appeng.util.inv;

import appeng.api.inventories.InternalInventory;
import appeng.util.inv.filter.IAEItemFilter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class AppEngInternalInventory implements InternalInventory {
  private final InternalInventoryHost host;
  private final NonNullList<ItemStack> stacks;
  private final int maxStack;
  private IAEItemFilter filter;

  public AppEngInternalInventory(InternalInventoryHost host, int size, int maxStack, IAEItemFilter filter) {
    this.host = host;
    this.stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    this.maxStack = maxStack;
    this.filter = filter;
  }

  public AppEngInternalInventory(InternalInventoryHost host, int size, int maxStack) { this(host, size, maxStack, null); }
  public AppEngInternalInventory(InternalInventoryHost host, int size) { this(host, size, 64); }
  public AppEngInternalInventory(int size) { this(null, size); }

  public void setFilter(IAEItemFilter filter) { this.filter = filter; }
  public IAEItemFilter getFilter() { return filter; }
  public InternalInventoryHost getHost() { return host; }

  @Override public int size() { return stacks.size(); }
  @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
  @Override public int getSlotLimit(int slot) { return maxStack; }
  @Override public boolean isItemValid(int slot, ItemStack stack) { return filter == null || filter.allowInsert(this, slot, stack); }

  /**
   * The host hears of every change here, even on the client side; AE2's inventory skips these host
   * calls when the host reports isClientSide.
   */
  @Override public void setItemDirect(int slot, ItemStack stack) {
    stacks.set(slot, stack);
    if (host != null) {
      host.onChangeInventory(this, slot);
      host.saveChangedInventory(this);
    }
  }

  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
    if (filter != null && !filter.allowExtract(this, slot, amount)) return ItemStack.EMPTY;
    return InternalInventory.super.extractItem(slot, amount, simulate);
  }

  public void writeToNBT(CompoundTag data, String name, HolderLookup.Provider registries) {
    ListTag list = new ListTag();
    for (int i = 0; i < stacks.size(); i++) {
      if (stacks.get(i).isEmpty()) continue;
      CompoundTag entry = (CompoundTag) stacks.get(i).save(registries);
      entry.putInt("Slot", i);
      list.add(entry);
    }
    if (list.isEmpty()) data.remove(name); else data.put(name, list);
  }

  public void readFromNBT(CompoundTag data, String name, HolderLookup.Provider registries) {
    for (int i = 0; i < stacks.size(); i++) stacks.set(i, ItemStack.EMPTY);
    ListTag list = data.getList(name, Tag.TAG_COMPOUND);
    for (int i = 0; i < list.size(); i++) {
      CompoundTag entry = list.getCompound(i);
      int slot = entry.getInt("Slot");
      if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.parseOptional(registries, entry));
    }
  }
}
