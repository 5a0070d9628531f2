// Stand-in for LDLib2's ItemStackTransfer: a list of item slots with a filter and a change listener, saved to NBT.
package com.lowdragmc.lowdraglib2.misc;

import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;
import java.util.function.Predicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class ItemStackTransfer implements IItemHandlerModifiable, INBTSerializable<CompoundTag>, IContentChangeAware {
  protected NonNullList<ItemStack> stacks;
  private Predicate<ItemStack> filter = stack -> true;
  private Runnable onContentsChanged = () -> {};

  public ItemStackTransfer() { this(1); }

  public ItemStackTransfer(int size) { this(NonNullList.withSize(size, ItemStack.EMPTY)); }

  public ItemStackTransfer(NonNullList<ItemStack> stacks) { this.stacks = stacks; }

  public void setFilter(Predicate<ItemStack> filter) { this.filter = filter; }
  @Override public Runnable getOnContentsChanged() { return onContentsChanged; }
  @Override public void setOnContentsChanged(Runnable onContentsChanged) { this.onContentsChanged = onContentsChanged; }

  public void setSize(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }

  @Override public int getSlots() { return stacks.size(); }
  @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

  @Override public void setStackInSlot(int slot, ItemStack stack) {
    stacks.set(slot, stack);
    onContentsChanged(slot);
  }

  @Override public int getSlotLimit(int slot) { return 64; }
  @Override public boolean isItemValid(int slot, ItemStack stack) { return filter.test(stack); }

  @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
    if (stack.isEmpty() || !isItemValid(slot, stack)) return stack;
    ItemStack existing = stacks.get(slot);
    int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
    if (!existing.isEmpty()) {
      if (!ItemStack.isSameItemSameComponents(stack, existing)) return stack;
      limit -= existing.getCount();
    }
    if (limit <= 0) return stack;
    int moved = Math.min(limit, stack.getCount());
    if (!simulate) {
      stacks.set(slot, existing.isEmpty() ? stack.copyWithCount(moved) : existing.copyWithCount(existing.getCount() + moved));
      onContentsChanged(slot);
    }
    return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
  }

  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
    ItemStack existing = stacks.get(slot);
    if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
    int moved = Math.min(amount, existing.getCount());
    if (!simulate) {
      stacks.set(slot, moved == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - moved));
      onContentsChanged(slot);
    }
    return existing.copyWithCount(moved);
  }

  protected void onContentsChanged(int slot) { onContentsChanged.run(); }

  public ItemStackTransfer copy() {
    NonNullList<ItemStack> copied = NonNullList.withSize(stacks.size(), ItemStack.EMPTY);
    for (int i = 0; i < stacks.size(); i++) copied.set(i, stacks.get(i).copy());
    ItemStackTransfer copy = new ItemStackTransfer(copied);
    copy.filter = filter;
    return copy;
  }

  @Override public CompoundTag serializeNBT(HolderLookup.Provider provider) {
    ListTag items = new ListTag();
    for (int i = 0; i < stacks.size(); i++) {
      if (stacks.get(i).isEmpty()) continue;
      CompoundTag item = (CompoundTag) stacks.get(i).save(provider);
      item.putInt("Slot", i);
      items.add(item);
    }
    CompoundTag tag = new CompoundTag();
    tag.put("Items", items);
    tag.putInt("Size", stacks.size());
    return tag;
  }

  @Override public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
    if (tag.contains("Size")) setSize(tag.getInt("Size"));
    ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
    for (int i = 0; i < items.size(); i++) {
      CompoundTag item = items.getCompound(i);
      int slot = item.getInt("Slot");
      if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.parseOptional(provider, item));
    }
  }
}
