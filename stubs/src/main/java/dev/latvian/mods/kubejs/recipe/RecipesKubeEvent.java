// Stand-in for KubeJS's RecipesKubeEvent: ServerEvents.recipes' event, whose event.recipes.<namespace>.<schema>(...) makes a
// recipe through the schema's constructor keys and components (the script may chain the recipe's methods) and adds its JSON once
// the handlers ran; a recipe that fails is logged and left out.
package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;
import dev.latvian.mods.kubejs.error.KubeRuntimeException;
import dev.latvian.mods.kubejs.recipe.component.RecipeValidationContext;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.KubeJS;
import dev.latvian.mods.rhino.NativeJavaObject;
import dev.latvian.mods.rhino.NativeObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class RecipesKubeEvent {
  private static final Logger LOGGER = LogManager.getLogger("KubeJS");
  /** The recipe functions, by namespace and then schema name. */
  public final NativeObject recipes = new NativeObject();
  private final Map<ResourceLocation, JsonElement> json;
  private final Map<ResourceLocation, KubeRecipe> made = new LinkedHashMap<>();
  private int created;

  public RecipesKubeEvent(RecipeSchemaRegistry schemas, Map<ResourceLocation, JsonElement> json) {
    this.json = json;
    schemas.schemas.forEach((type, schema) -> {
      if (!recipes.has(type.getNamespace(), recipes)) recipes.put(type.getNamespace(), recipes, new NativeObject());
      NativeObject namespace = (NativeObject) recipes.get(type.getNamespace(), recipes);
      namespace.put(type.getPath(), namespace, new RecipeFunction(type, schema));
    });
  }

  /** Once the handlers ran: each recipe made, with what the script chained onto it, is checked and written as recipe JSON. */
  public void finish() {
    made.forEach((id, recipe) -> {
      try {
        recipe.validate(RecipeValidationContext.NONE);
        json.put(id, recipe.serialize());
      } catch (RuntimeException e) {
        LOGGER.error("Error creating {} recipe: {}", recipe.type, e.getMessage());
      }
    });
  }

  private final class RecipeFunction extends BaseFunction {
    private final ResourceLocation type;
    private final RecipeSchema schema;

    RecipeFunction(ResourceLocation type, RecipeSchema schema) {
      this.type = type;
      this.schema = schema;
    }

    @Override public Object call(Context rhino, Scriptable scope, Scriptable thisObj, Object[] args) {
      try {
        Object[] values = new Object[Math.min(args.length, schema.constructorKeys.length)];
        for (int i = 0; i < values.length; i++) {
          RecipeKey<?> key = schema.constructorKeys[i];
          values[i] = key.component.codec().parse(JsonOps.INSTANCE, toJson(args[i])).getOrThrow(e -> new KubeRuntimeException(key.name + ": " + e));
        }
        KubeRecipe recipe = schema.create(type, values);
        made.put(ResourceLocation.fromNamespaceAndPath("kubejs", type.getPath() + "_" + ++created), recipe);
        return new NativeJavaObject(KubeJS.server.context, scope, recipe);
      } catch (RuntimeException e) {
        LOGGER.error("Error creating {} recipe: {}", type, e.getMessage());
        return Undefined.instance;
      }
    }
  }

  /** A script value as JSON: strings, numbers and booleans as they are, arrays and objects member by member. */
  private static JsonElement toJson(Object value) {
    if (value instanceof Wrapper wrapped) value = wrapped.unwrap();
    if (value instanceof CharSequence || value instanceof Character) return new JsonPrimitive(value.toString());
    if (value instanceof Number number) return new JsonPrimitive(number);
    if (value instanceof Boolean bool) return new JsonPrimitive(bool);
    if (value instanceof List<?> list) {
      JsonArray array = new JsonArray();
      list.forEach(element -> array.add(toJson(element)));
      return array;
    }
    if (value instanceof Scriptable object) {
      JsonObject members = new JsonObject();
      for (Object id : object.getIds()) members.add(id.toString(), toJson(object.get(id.toString(), object)));
      return members;
    }
    return JsonNull.INSTANCE;
  }
}
