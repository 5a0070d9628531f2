// Stand-in for KubeJS's StringComponent: a string recipe value.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;

public final class StringComponent {
  public static final RecipeComponentType<String> STRING = RecipeComponentType.unit(() -> Codec.STRING);

  private StringComponent() {}
}
