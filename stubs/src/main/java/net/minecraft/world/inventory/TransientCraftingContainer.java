// Stand-in for Minecraft's TransientCraftingContainer: a crafting grid that tells its menu when it changes.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
  private final NonNullList<ItemStack> items;
  private final int width;
  private final int height;
  private final AbstractContainerMenu menu;

  public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
    this.items = NonNullList.withSize(width * height, ItemStack.EMPTY);
    this.menu = menu;
    this.width = width;
    this.height = height;
  }

  @Override public int getContainerSize() { return items.size(); }
  @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
  @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); menu.slotsChanged(this); }
  @Override public ItemStack removeItem(int slot, int amount) {
    ItemStack taken = CraftingContainer.super.removeItem(slot, amount);
    if (!taken.isEmpty()) menu.slotsChanged(this);
    return taken;
  }
  @Override public int getWidth() { return width; }
  @Override public int getHeight() { return height; }
  /**
   * Returns an unmodifiable copy in this stub, unlike Minecraft, which hands back its live item
   * list.
   */
  @Override public List<ItemStack> getItems() { return List.copyOf(items); }
}
