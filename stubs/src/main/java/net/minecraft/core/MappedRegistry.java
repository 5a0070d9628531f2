// Stand-in for Minecraft's MappedRegistry: the one Registry implementation, keeping insertion order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
  private final ResourceKey<? extends Registry<T>> key;
  private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
  private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

  public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
    this.key = key;
  }

  @Override public ResourceKey<? extends Registry<T>> key() { return key; }
  @Override public T get(ResourceLocation id) { return byId.get(id); }
  @Override public ResourceLocation getKey(T value) { return byValue.get(value); }
  @Override public Set<ResourceLocation> keySet() { return byId.keySet(); }
  @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
  @Override public int size() { return byId.size(); }
  @Override public Iterator<T> iterator() { return byId.values().iterator(); }

  /**
   * This stub never freezes, so registration works at any time; the game's registries reject new
   * entries once frozen.
   */
  @Override public synchronized T register(ResourceLocation id, T value) {
    if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
    byId.put(id, value);
    byValue.put(value, id);
    return value;
  }

  @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
