// Stand-in for Minecraft's Registry: an ordered id <-> value map under a registry key.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
  ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

  ResourceKey<? extends Registry<T>> key();

  T get(ResourceLocation id);

  ResourceLocation getKey(T value);

  Set<ResourceLocation> keySet();

  boolean containsKey(ResourceLocation id);

  int size();

  T register(ResourceLocation id, T value);

  default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }
  /**
   * A new direct holder wraps the value on each call, where the game returns the registry's own
   * reference holder.
   */
  default Optional<Holder<T>> getHolder(ResourceKey<T> key) { return getOptional(key.location()).map(Holder::direct); }

  default Optional<ResourceKey<T>> getResourceKey(T value) {
    ResourceLocation id = getKey(value);
    return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key(), id));
  }

  default Stream<T> stream() {
    return keySet().stream().map(this::get);
  }

  @SuppressWarnings("unchecked")
  static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
    return (T) registry.register(id, value);
  }
}
