// Stand-in for Minecraft's RecipeOutput: receives generated recipes.
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

public interface RecipeOutput {
  void accept(ResourceLocation id, Recipe<?> recipe, Object advancement);
}
