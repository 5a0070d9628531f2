// Stand-in for KubeJS's KubeRecipeFactory: makes the KubeRecipe subclass of a schema.
package dev.latvian.mods.kubejs.recipe.schema;

import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public record KubeRecipeFactory(ResourceLocation id, Class<?> recipeType, Supplier<? extends KubeRecipe> factory) {
  public KubeRecipe create() { return factory.get(); }
}
