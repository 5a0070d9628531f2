// Stand-in for Multiblocked2's ConfigPartSettings: a part's settings, here its recipe modifiers.
package com.lowdragmc.mbd2.common.machine.definition.config;

public class ConfigPartSettings {
  private final RecipeModifier.RecipeModifiers recipeModifiers = new RecipeModifier.RecipeModifiers();

  public RecipeModifier.RecipeModifiers recipeModifiers() { return recipeModifiers; }
}
