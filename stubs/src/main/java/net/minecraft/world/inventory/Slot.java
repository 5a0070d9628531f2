// Stand-in for Minecraft's Slot: one container slot placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
  public final Container container;
  private final int slot;
  public int index;
  /** Screens may move slots (NeoForge makes the position writable). */
  public int x;
  public int y;

  public Slot(Container container, int slot, int x, int y) {
    this.container = container;
    this.slot = slot;
    this.x = x;
    this.y = y;
  }

  public ItemStack getItem() { return container.getItem(slot); }
  public boolean hasItem() { return !getItem().isEmpty(); }
  public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
  public void setByPlayer(ItemStack stack) { set(stack); }
  public void setChanged() { container.setChanged(); }
  public boolean mayPlace(ItemStack stack) { return true; }
  public boolean mayPickup(Player player) { return true; }
  public int getMaxStackSize() { return container.getMaxStackSize(); }
  public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
  public ItemStack remove(int amount) { return container.removeItem(slot, amount); }
  public void onTake(Player player, ItemStack stack) { setChanged(); }

  /** Puts as much of the stack in as fits; returns the rest. */
  public ItemStack safeInsert(ItemStack stack) {
    if (stack.isEmpty() || !mayPlace(stack)) return stack;
    ItemStack in = getItem();
    int move = Math.min(stack.getCount(), getMaxStackSize(stack) - in.getCount());
    if (move <= 0 || !in.isEmpty() && !ItemStack.isSameItemSameComponents(in, stack)) return stack;
    if (in.isEmpty()) set(stack.split(move)); else { in.grow(move); stack.shrink(move); setChanged(); }
    return stack;
  }
  /**
   * Vanilla passes the count difference of the two stacks on to an overridable onQuickCraft(stack,
   * amount); here nothing happens.
   */
  public void onQuickCraft(ItemStack stack, ItemStack original) {}
  public boolean isActive() { return true; }
}
