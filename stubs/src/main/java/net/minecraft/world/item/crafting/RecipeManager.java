// Stand-in for Minecraft's RecipeManager: the loaded recipes by id, looked up by type and input.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
  private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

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
