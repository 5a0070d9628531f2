// Stand-in for KubeJS's RecipeFactoryRegistry: recipe factories by id.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RecipeFactoryRegistry {
  public final Map<ResourceLocation, KubeRecipeFactory> factories = new LinkedHashMap<>();

  public void register(KubeRecipeFactory factory) { factories.put(factory.id(), factory); }
}
