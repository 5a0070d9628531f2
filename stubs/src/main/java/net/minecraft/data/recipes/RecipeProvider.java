// Stand-in for Minecraft's RecipeProvider: a data provider that writes each recipe it builds as recipe JSON (its serializer's type, then its codec's fields).
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.crafting.Recipe;

public abstract class RecipeProvider implements DataProvider {
  protected final PackOutput output;
  protected final CompletableFuture<HolderLookup.Provider> registries;

  public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
    this.output = output;
    this.registries = registries;
  }

  protected abstract void buildRecipes(RecipeOutput output);

  @Override public CompletableFuture<?> run(CachedOutput cache) {
    PackOutput.PathProvider paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
    List<CompletableFuture<?>> saved = new ArrayList<>();
    // The advancement is dropped, the registries future is never awaited and a repeated id just
    // rewrites its file; the game saves advancements and throws on duplicate ids.
    buildRecipes((id, recipe, advancement) -> {
      JsonObject json = new JsonObject();
      json.addProperty("type", BuiltInRegistries.RECIPE_SERIALIZER.getKey(recipe.getSerializer()).toString());
      encode(recipe.getSerializer().codec(), recipe).getAsJsonObject().asMap().forEach(json::add);
      saved.add(DataProvider.saveStable(cache, json, paths.json(id)));
    });
    return CompletableFuture.allOf(saved.toArray(CompletableFuture[]::new));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Recipe<?>> com.google.gson.JsonElement encode(MapCodec<T> codec, Recipe<?> recipe) {
    return codec.codec().encodeStart(JsonOps.INSTANCE, (T) recipe).getOrThrow(IllegalStateException::new);
  }

  @Override public String getName() { return "Recipes"; }
}
