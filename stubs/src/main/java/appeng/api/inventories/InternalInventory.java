// Stand-in for AE2's InternalInventory: numbered item slots with insert/extract rules.
package appeng.api.inventories;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface InternalInventory extends Iterable<ItemStack> {
  int size();
  ItemStack getStackInSlot(int slot);
  void setItemDirect(int slot, ItemStack stack);

  default int getSlotLimit(int slot) { return 64; }
  default boolean isItemValid(int slot, ItemStack stack) { return true; }

  default void setItem(int slot, ItemStack stack) { setItemDirect(slot, stack); }

  /** Puts as much as fits into the slot; returns what is left over. */
  default ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
    if (stack.isEmpty() || !isItemValid(slot, stack)) return stack;
    ItemStack in = getStackInSlot(slot);
    if (!in.isEmpty() && !ItemStack.isSameItemSameComponents(in, stack)) return stack;
    int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
    int move = Math.min(stack.getCount(), limit - in.getCount());
    if (move <= 0) return stack;
    if (!simulate) setItemDirect(slot, stack.copyWithCount(in.getCount() + move));
    return stack.getCount() == move ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - move);
  }

  default ItemStack extractItem(int slot, int amount, boolean simulate) {
    ItemStack in = getStackInSlot(slot);
    if (in.isEmpty() || amount <= 0) return ItemStack.EMPTY;
    int take = Math.min(amount, in.getCount());
    if (!simulate) setItemDirect(slot, in.getCount() == take ? ItemStack.EMPTY : in.copyWithCount(in.getCount() - take));
    return in.copyWithCount(take);
  }

  /** Spreads the stack over the slots; returns what did not fit. */
  default ItemStack addItems(ItemStack stack) { return addItems(stack, false); }

  default ItemStack addItems(ItemStack stack, boolean simulate) {
    ItemStack left = stack.copy();
    for (int i = 0; i < size() && !left.isEmpty(); i++) left = insertItem(i, left, simulate);
    return left;
  }

  default boolean isEmpty() {
    for (int i = 0; i < size(); i++) if (!getStackInSlot(i).isEmpty()) return false;
    return true;
  }

  default void clear() { for (int i = 0; i < size(); i++) setItemDirect(i, ItemStack.EMPTY); }

  /** Takes up to amount items like the filter (any item when the filter is empty) and passes the right ones; returns what was taken. */
  default ItemStack removeItems(int amount, ItemStack filter, java.util.function.Predicate<ItemStack> destination) {
    ItemStack taken = ItemStack.EMPTY;
    for (int i = 0; i < size() && taken.getCount() < amount; i++) {
      ItemStack in = getStackInSlot(i);
      if (in.isEmpty() || (!filter.isEmpty() && !ItemStack.isSameItemSameComponents(in, filter))) continue;
      if (destination != null && !destination.test(in)) continue;
      if (!taken.isEmpty() && !ItemStack.isSameItemSameComponents(in, taken)) continue;
      ItemStack got = extractItem(i, amount - taken.getCount(), false);
      taken = taken.isEmpty() ? got : taken.copyWithCount(taken.getCount() + got.getCount());
    }
    return taken;
  }

  /** This inventory as NeoForge's item handler. */
  default net.neoforged.neoforge.items.IItemHandler toItemHandler() {
    InternalInventory inv = this;
    return new net.neoforged.neoforge.items.IItemHandler() {
      @Override public int getSlots() { return inv.size(); }
      @Override public ItemStack getStackInSlot(int slot) { return inv.getStackInSlot(slot); }
      @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return inv.insertItem(slot, stack, simulate); }
      @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return inv.extractItem(slot, amount, simulate); }
      @Override public int getSlotLimit(int slot) { return inv.getSlotLimit(slot); }
      @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.isItemValid(slot, stack); }
    };
  }

  default InternalInventory getSlotInv(int slot) { return new appeng.util.inv.SubInventory(this, slot, slot + 1); }

  @Override default Iterator<ItemStack> iterator() {
    List<ItemStack> stacks = new ArrayList<>();
    for (int i = 0; i < size(); i++) if (!getStackInSlot(i).isEmpty()) stacks.add(getStackInSlot(i));
    return stacks.iterator();
  }
}
