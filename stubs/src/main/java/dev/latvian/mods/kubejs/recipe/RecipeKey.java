// Stand-in for KubeJS's RecipeKey: a named, typed field of a recipe schema.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.component.ComponentRole;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;

public final class RecipeKey<T> {
  public final RecipeComponent<T> component;
  public final String name;
  public final ComponentRole role;
  public boolean optional;

  public RecipeKey(RecipeComponent<T> component, String name, ComponentRole role) {
    this.component = component;
    this.name = name;
    this.role = role;
  }

  /** Marks the key as not needed in scripts; an unset value is not written. */
  public RecipeKey<T> defaultOptional() {
    optional = true;
    return this;
  }

  @Override public String toString() { return name; }
}
