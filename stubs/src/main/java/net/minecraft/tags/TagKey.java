// Stand-in for Minecraft's TagKey: the key of a tag of a registry; the values bound to each tag stand for the loaded tag data.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
  private static final Map<TagKey<?>, Set<Object>> BOUND = new HashMap<>();

  public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

  /** Puts a value into this tag, as loading tag data does. */
  public void bind(T value) { BOUND.computeIfAbsent(this, t -> new LinkedHashSet<>()).add(value); }

  public boolean contains(T value) { return BOUND.getOrDefault(this, Set.of()).contains(value); }

  /** The tags of the registry that hold the value, in the order they were bound. */
  @SuppressWarnings("unchecked")
  public static <T> Stream<TagKey<T>> tagsOf(ResourceKey<? extends Registry<T>> registry, T value) {
    return BOUND.entrySet().stream().filter(e -> e.getKey().registry().equals(registry) && e.getValue().contains(value)).map(e -> (TagKey<T>) e.getKey());
  }
}
