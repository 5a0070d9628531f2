// Stand-in for Minecraft's RecipeManager: the loaded recipes by id, decoded from recipe JSON through their serializers, looked up by type and input.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import net.minecraft.world.level.Level;

public class RecipeManager {
  private static final Logger LOGGER = LogManager.getLogger();
  private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

  /** Replaces the recipes with those decoded from the JSONs, each by the codec of the serializer its "type" names; one that fails is logged and skipped. */
  public void apply(Map<ResourceLocation, JsonElement> recipes) {
    byId.clear();
    recipes.forEach((id, json) -> {
      try {
        JsonElement typeName = json.getAsJsonObject().get("type");
        if (typeName == null) throw new JsonParseException("Missing type");
        ResourceLocation type = ResourceLocation.parse(typeName.getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) throw new JsonParseException("Unknown recipe serializer " + type);
        add(new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow(JsonParseException::new)));
      } catch (RuntimeException e) {
        LOGGER.error("Parsing error loading recipe {}", id, e);
      }
    });
  }

  public void add(RecipeHolder<?> holder) { byId.put(holder.id(), holder); }

  public Collection<RecipeHolder<?>> getRecipes() { return byId.values(); }

  public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }

  @SuppressWarnings("unchecked")
  public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
    return byId.values().stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
  }

  public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
    return getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
  }
}
