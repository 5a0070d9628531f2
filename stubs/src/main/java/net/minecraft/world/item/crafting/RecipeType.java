// Stand-in for Minecraft's RecipeType: a recipe kind, registered under an id.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
  RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>() { @Override public String toString() { return "crafting"; } };
}
