// Stand-in for Multiblocked2's RecipeModifier: modifiers of content, duration and parallel for one IO direction.
package com.lowdragmc.mbd2.common.machine.definition.config;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.recipe.content.ContentModifier;
import java.util.ArrayList;
import java.util.List;

public class RecipeModifier {
  public IO targetContent = IO.BOTH;
  public ContentModifier contentModifier = new ContentModifier(1, 0);
  public ContentModifier durationModifier = new ContentModifier(1, 0);
  public ContentModifier maxParallel = new ContentModifier(1, 0);

  public static class RecipeModifiers {
    public final List<RecipeModifier> recipeModifiers = new ArrayList<>();
  }
}
