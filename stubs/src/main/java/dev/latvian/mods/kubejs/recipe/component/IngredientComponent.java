// Stand-in for KubeJS's IngredientComponent: an ingredient recipe value (optional: may be empty); scripts may give an item id.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public final class IngredientComponent {
  /**
   * A string here must be an item id, so a tag string such as "#minecraft:logs" fails in this
   * stub, while KubeJS accepts it as a tag ingredient.
   */
  private static final Codec<Ingredient> CODEC = Codec.withAlternative(Ingredient.CODEC, Codec.STRING.comapFlatMap(text -> {
    ResourceLocation id = ResourceLocation.tryParse(text);
    if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item " + text);
    return DataResult.success(Ingredient.of(BuiltInRegistries.ITEM.get(id)));
  }, ingredient -> BuiltInRegistries.ITEM.getKey(ingredient.getItems()[0].getItem()).toString()));
  public static final RecipeComponentType<Ingredient> INGREDIENT = RecipeComponentType.unit(() -> CODEC);
  public static final RecipeComponentType<Ingredient> OPTIONAL_INGREDIENT = RecipeComponentType.unit(() -> CODEC);

  private IngredientComponent() {}
}
