// Stand-in for Multiblocked2's RecipeCondition: a test a recipe must pass on the running machine.
package com.lowdragmc.mbd2.api.recipe;

import net.minecraft.network.chat.Component;

public abstract class RecipeCondition {
  public abstract boolean test(MBDRecipe recipe, RecipeLogic recipeLogic);

  public Component getTooltips() { return Component.empty(); }
}
