// Stand-in for KubeJS's RecipeComponentType: a registered kind of recipe component.
package dev.latvian.mods.kubejs.recipe.component;

@FunctionalInterface
public interface RecipeComponentType<T> {
  RecipeComponent<T> instance();

  static <T> RecipeComponentType<T> unit(RecipeComponent<T> component) { return () -> component; }
}
