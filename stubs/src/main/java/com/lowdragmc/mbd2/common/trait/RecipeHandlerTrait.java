// Stand-in for Multiblocked2's RecipeHandlerTrait: a trait's handler of one recipe capability, in the trait's recipe IO.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.IRecipeHandlerTrait;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;

public abstract class RecipeHandlerTrait<K> implements IRecipeHandlerTrait<K> {
  protected final ITrait trait;
  protected final RecipeCapability<K> recipeCapability;

  protected RecipeHandlerTrait(ITrait trait, RecipeCapability<K> recipeCapability) {
    this.trait = trait;
    this.recipeCapability = recipeCapability;
  }

  public ITrait getTrait() { return trait; }

  @Override public RecipeCapability<K> getRecipeCapability() { return recipeCapability; }

  @Override public IO getHandlerIO() {
    return trait.getDefinition() instanceof SimpleCapabilityTraitDefinition<?, ?> definition ? definition.getRecipeHandlerIO() : IO.BOTH;
  }
}
