// Stand-in for KubeJS's RecipeComponent: the kind of value a recipe key holds, with its JSON codec.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.util.TinyMap;
import java.util.List;

@FunctionalInterface
public interface RecipeComponent<T> {
  Codec<T> codec();

  default RecipeKey<T> key(String name, ComponentRole role) { return new RecipeKey<>(this, name, role); }
  default RecipeKey<T> inputKey(String name) { return key(name, ComponentRole.INPUT); }
  default RecipeKey<T> outputKey(String name) { return key(name, ComponentRole.OUTPUT); }
  default RecipeKey<T> otherKey(String name) { return key(name, ComponentRole.OTHER); }

  default RecipeComponent<List<T>> asList() {
    Codec<List<T>> codec = Codec.lazyInitialized(() -> codec().listOf());
    return () -> codec;
  }

  /** A map from this component's values, keyed by the other component's values written as strings. */
  default <K> RecipeComponent<TinyMap<K, T>> asMap(RecipeComponent<K> key) {
    Codec<TinyMap<K, T>> codec = Codec.lazyInitialized(() -> Codec.unboundedMap(key.codec(), codec()).xmap(TinyMap::ofMap, TinyMap::toMap));
    return () -> codec;
  }
}
