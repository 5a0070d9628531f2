// Stand-in for Multiblocked2's ConfigRecipeLogicSettings: a machine's recipe settings, here its recipe modifiers.
package com.lowdragmc.mbd2.common.machine.definition.config;

public class ConfigRecipeLogicSettings {
  private final RecipeModifier.RecipeModifiers recipeModifiers = new RecipeModifier.RecipeModifiers();

  public RecipeModifier.RecipeModifiers recipeModifiers() { return recipeModifiers; }
}
