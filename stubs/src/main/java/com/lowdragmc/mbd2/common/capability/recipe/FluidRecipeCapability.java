// Stand-in for Multiblocked2's FluidRecipeCapability: recipe content of fluids, as sized fluid ingredients.
package com.lowdragmc.mbd2.common.capability.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public class FluidRecipeCapability extends RecipeCapability<SizedFluidIngredient> {
  public static final FluidRecipeCapability CAP = new FluidRecipeCapability();

  protected FluidRecipeCapability() {
    super("fluid", o -> (SizedFluidIngredient) o);
  }

  @Override public SizedFluidIngredient createDefaultContent() { return SizedFluidIngredient.of(Fluids.WATER, 1000); }
}
