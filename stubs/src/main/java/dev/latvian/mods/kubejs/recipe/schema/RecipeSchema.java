// Stand-in for KubeJS's RecipeSchema: the keys of a recipe type, its factory and its script constructor's keys.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import net.minecraft.resources.ResourceLocation;

public class RecipeSchema {
  public final RecipeKey<?>[] keys;
  public KubeRecipeFactory recipeFactory;
  public RecipeKey<?>[] constructorKeys;

  public RecipeSchema(RecipeKey<?>... keys) {
    this.keys = keys;
    this.constructorKeys = keys;
  }

  public RecipeSchema factory(KubeRecipeFactory factory) {
    this.recipeFactory = factory;
    return this;
  }

  public RecipeSchema constructor(RecipeKey<?>... keys) {
    this.constructorKeys = keys;
    return this;
  }

  /** A script's constructor call: a new recipe of the given type with the constructor keys set from the arguments. */
  @SuppressWarnings("unchecked")
  public KubeRecipe create(ResourceLocation type, Object... args) {
    KubeRecipe recipe = recipeFactory == null ? new KubeRecipe() : recipeFactory.create();
    recipe.schema = this;
    recipe.type = type;
    for (int i = 0; i < args.length && i < constructorKeys.length; i++) recipe.setValue((RecipeKey<Object>) constructorKeys[i], args[i]);
    return recipe;
  }
}
