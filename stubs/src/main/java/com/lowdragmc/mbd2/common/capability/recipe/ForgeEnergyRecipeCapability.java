// Stand-in for Multiblocked2's ForgeEnergyRecipeCapability: recipe content of FE energy.
package com.lowdragmc.mbd2.common.capability.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;


public class ForgeEnergyRecipeCapability extends RecipeCapability<Integer> {
  public static final ForgeEnergyRecipeCapability CAP = new ForgeEnergyRecipeCapability();

  protected ForgeEnergyRecipeCapability() {
    super("forge_energy", o -> ((Number) o).intValue());
  }

  @Override public com.mojang.serialization.Codec<Integer> contentCodec() { return com.mojang.serialization.Codec.INT; }

  @Override public Integer createDefaultContent() { return 512; }
}
