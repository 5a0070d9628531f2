// Stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
  int getContainerSize();
  ItemStack getItem(int slot);
  void setItem(int slot, ItemStack stack);

  /**
   * Vanilla Container declares isEmpty, removeItem, removeItemNoUpdate, setChanged, stillValid and
   * clearContent without bodies; this stub gives them defaults.
   */
  default boolean isEmpty() {
    for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
    return true;
  }

  default ItemStack removeItem(int slot, int amount) {
    ItemStack stack = getItem(slot);
    if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
    ItemStack taken = stack.copyWithCount(Math.min(amount, stack.getCount()));
    stack.shrink(taken.getCount());
    if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
    setChanged();
    return taken;
  }

  default ItemStack removeItemNoUpdate(int slot) {
    ItemStack stack = getItem(slot);
    setItem(slot, ItemStack.EMPTY);
    return stack;
  }

  default int getMaxStackSize() { return 99; }
  default void setChanged() {}
  default boolean stillValid(Player player) { return true; }
  default void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }
}
