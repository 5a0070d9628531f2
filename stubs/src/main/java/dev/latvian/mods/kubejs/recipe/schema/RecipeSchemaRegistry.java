// Stand-in for KubeJS's RecipeSchemaRegistry: recipe type ids and the schemas scripts use for them.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RecipeSchemaRegistry {
  public final Map<ResourceLocation, RecipeSchema> schemas = new LinkedHashMap<>();

  public void register(ResourceLocation id, RecipeSchema schema) { schemas.put(id, schema); }
}
