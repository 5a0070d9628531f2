// Stand-in for KubeJS's RecipeValidationContext: what a recipe's validate step may consult.
package dev.latvian.mods.kubejs.recipe.component;

public interface RecipeValidationContext {
  RecipeValidationContext NONE = new RecipeValidationContext() {};
}
