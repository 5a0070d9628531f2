// Stand-in for Multiblocked2's ItemHandlerList: several item handlers seen as one.
package com.lowdragmc.mbd2.common.trait.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemHandlerList implements IItemHandler {
  public final IItemHandler[] handlers;

  public ItemHandlerList(IItemHandler[] handlers) { this.handlers = handlers; }

  private int[] locate(int slot) {
    for (int i = 0; i < handlers.length; i++) {
      if (slot < handlers[i].getSlots()) return new int[] {i, slot};
      slot -= handlers[i].getSlots();
    }
    return null;
  }

  @Override public int getSlots() {
    int slots = 0;
    for (IItemHandler handler : handlers) slots += handler.getSlots();
    return slots;
  }

  @Override public ItemStack getStackInSlot(int slot) {
    int[] at = locate(slot);
    return at == null ? ItemStack.EMPTY : handlers[at[0]].getStackInSlot(at[1]);
  }

  @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
    int[] at = locate(slot);
    return at == null ? stack : handlers[at[0]].insertItem(at[1], stack, simulate);
  }

  @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
    int[] at = locate(slot);
    return at == null ? ItemStack.EMPTY : handlers[at[0]].extractItem(at[1], amount, simulate);
  }

  @Override public int getSlotLimit(int slot) {
    int[] at = locate(slot);
    return at == null ? 0 : handlers[at[0]].getSlotLimit(at[1]);
  }

  @Override public boolean isItemValid(int slot, ItemStack stack) {
    int[] at = locate(slot);
    return at != null && handlers[at[0]].isItemValid(at[1], stack);
  }
}
