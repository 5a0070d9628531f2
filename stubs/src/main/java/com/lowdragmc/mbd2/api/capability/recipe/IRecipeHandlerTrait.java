// Stand-in for Multiblocked2's IRecipeHandlerTrait: a trait's handler of one recipe capability.
package com.lowdragmc.mbd2.api.capability.recipe;

import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface IRecipeHandlerTrait<K> {
  RecipeCapability<K> getRecipeCapability();

  IO getHandlerIO();

  /** Consumes (IN) or produces (OUT) the contents; returns what is left, or null when all were handled. */
  List<K> handleRecipeInner(IO io, MBDRecipe recipe, List<K> left, @Nullable String slotName, boolean simulate);

  default boolean compatibleWith(IO io) { return getHandlerIO().support(io); }
}
