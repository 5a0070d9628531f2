// Stand-in for Minecraft's ResultContainer: the one-slot result of a crafting menu, with the recipe used.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public class ResultContainer implements Container {
  private ItemStack item = ItemStack.EMPTY;
  private RecipeHolder<?> recipeUsed;

  @Override public int getContainerSize() { return 1; }
  @Override public ItemStack getItem(int slot) { return item; }
  @Override public void setItem(int slot, ItemStack stack) { item = stack; }
  @Override public ItemStack removeItem(int slot, int amount) { ItemStack out = item; item = ItemStack.EMPTY; return out; }

  public void setRecipeUsed(RecipeHolder<?> recipe) { this.recipeUsed = recipe; }

  /** Every recipe is unlocked for the stand-in's players. */
  public boolean setRecipeUsed(Level level, ServerPlayer player, RecipeHolder<?> recipe) {
    setRecipeUsed(recipe);
    return true;
  }
}
