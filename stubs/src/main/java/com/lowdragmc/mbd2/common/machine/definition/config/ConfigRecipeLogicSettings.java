// Stand-in for Multiblocked2's ConfigRecipeLogicSettings: a machine's recipe settings, its recipe type and recipe modifiers.
package com.lowdragmc.mbd2.common.machine.definition.config;

import com.lowdragmc.mbd2.api.recipe.MBDRecipeType;
import org.jetbrains.annotations.Nullable;

public class ConfigRecipeLogicSettings {
  private final RecipeModifier.RecipeModifiers recipeModifiers = new RecipeModifier.RecipeModifiers();
  @Nullable private MBDRecipeType recipeType;

  public RecipeModifier.RecipeModifiers recipeModifiers() { return recipeModifiers; }
  @Nullable public MBDRecipeType getRecipeType() { return recipeType; }
  public void setRecipeType(@Nullable MBDRecipeType recipeType) { this.recipeType = recipeType; }
}
