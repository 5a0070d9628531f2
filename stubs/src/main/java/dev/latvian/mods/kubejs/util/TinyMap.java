// Stand-in for KubeJS's TinyMap: a small ordered map kept as a list of entries.
package dev.latvian.mods.kubejs.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record TinyMap<K, V>(List<Entry<K, V>> entries) {
  public static <K, V> TinyMap<K, V> ofMap(Map<K, V> map) {
    List<Entry<K, V>> entries = new ArrayList<>();
    map.forEach((k, v) -> entries.add(new Entry<>(k, v)));
    return new TinyMap<>(entries);
  }

  public Map<K, V> toMap() {
    Map<K, V> map = new LinkedHashMap<>();
    for (Entry<K, V> e : entries) map.put(e.key(), e.value());
    return map;
  }

  public record Entry<K, V>(K key, V value) {}
}
