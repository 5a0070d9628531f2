// Stand-in for NeoForge's IItemHandler: slots of item stacks that can be inserted into and extracted from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
  int getSlots();
  ItemStack getStackInSlot(int slot);
  /** Returns what was not inserted. */
  ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
  /** Returns what was extracted. */
  ItemStack extractItem(int slot, int amount, boolean simulate);
  int getSlotLimit(int slot);
  boolean isItemValid(int slot, ItemStack stack);
}
