// Stand-in for KubeJS's IngredientComponent: an ingredient recipe value (optional: may be empty).
package dev.latvian.mods.kubejs.recipe.component;

import net.minecraft.world.item.crafting.Ingredient;

public final class IngredientComponent {
  public static final RecipeComponentType<Ingredient> INGREDIENT = RecipeComponentType.unit(() -> Ingredient.CODEC);
  public static final RecipeComponentType<Ingredient> OPTIONAL_INGREDIENT = RecipeComponentType.unit(() -> Ingredient.CODEC);

  private IngredientComponent() {}
}
