// Stand-in for KubeJS's KubeRecipe: one script-made recipe holding its schema keys' values, written out as recipe JSON.
package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import dev.latvian.mods.kubejs.recipe.component.RecipeValidationContext;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class KubeRecipe {
  public RecipeSchema schema;
  public ResourceLocation type;
  private final Map<RecipeKey<?>, Object> values = new HashMap<>();

  /** Checks and completes the values before the recipe is written; nothing to do here. */
  public void validate(RecipeValidationContext cx) {}

  @SuppressWarnings("unchecked")
  public <T> T getValue(RecipeKey<T> key) { return (T) values.get(key); }

  public <T> void setValue(RecipeKey<T> key, T value) { values.put(key, value); }

  /** The recipe JSON: its type, then each set key's value through its component's codec, in schema order. */
  @SuppressWarnings("unchecked")
  public JsonObject serialize() {
    JsonObject json = new JsonObject();
    json.addProperty("type", type.toString());
    for (RecipeKey<?> key : schema.keys) {
      Object value = values.get(key);
      if (value == null) continue;
      RecipeKey<Object> k = (RecipeKey<Object>) key;
      json.add(k.name, k.component.codec().encodeStart(JsonOps.INSTANCE, value).getOrThrow(e -> new IllegalStateException(k.name + ": " + e)));
    }
    return json;
  }
}
