// Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting table.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
  CraftingBookCategory category();

  @Override default RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
