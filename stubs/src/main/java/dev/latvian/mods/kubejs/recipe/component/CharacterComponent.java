// Stand-in for KubeJS's CharacterComponent: a single-character recipe value (written as a one-letter string).
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class CharacterComponent {
  private static final Codec<Character> CODEC = Codec.STRING.comapFlatMap(
      s -> s.length() == 1 ? DataResult.success(s.charAt(0)) : DataResult.error(() -> "Not a single character: " + s), String::valueOf);
  public static final RecipeComponentType<Character> CHARACTER = RecipeComponentType.unit(() -> CODEC);

  private CharacterComponent() {}
}
