// Stand-in for KubeJS's NumberComponent: number recipe values.
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;

public final class NumberComponent {
  public static final RecipeComponent<Integer> INT = () -> Codec.INT;
  public static final RecipeComponent<Long> LONG = () -> Codec.LONG;
  public static final RecipeComponent<Double> DOUBLE = () -> Codec.DOUBLE;

  private NumberComponent() {}
}
