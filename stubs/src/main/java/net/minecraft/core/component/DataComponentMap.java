// Stand-in for Minecraft's DataComponentMap: the typed components of an item or item stack.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DataComponentMap {
  private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

  public DataComponentMap() {}

  public DataComponentMap(DataComponentMap copy) {
    values.putAll(copy.values);
  }

  @SuppressWarnings("unchecked")
  public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

  public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
    T value = get(type);
    return value != null ? value : fallback;
  }

  public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

  /**
   * Changes this map in place, with null removing the entry; the game's DataComponentMap is
   * read-only.
   */
  @SuppressWarnings("unchecked")
  public <T> T set(DataComponentType<? super T> type, T value) {
    return (T) (value == null ? values.remove(type) : values.put(type, value));
  }

  public Set<DataComponentType<?>> keySet() { return values.keySet(); }

  @Override public boolean equals(Object o) { return o instanceof DataComponentMap m && m.values.equals(values); }
  @Override public int hashCode() { return values.hashCode(); }
}
