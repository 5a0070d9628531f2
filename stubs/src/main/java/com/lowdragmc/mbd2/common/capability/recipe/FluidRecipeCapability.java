// Stand-in for Multiblocked2's FluidRecipeCapability: recipe content of fluids, as sized fluid ingredients.
package com.lowdragmc.mbd2.common.capability.recipe;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/**
 * Fluid contents under the name "fluid": raw values are cast, JSON holds ingredient and amount,
 * default water, 1000.
 */
public class FluidRecipeCapability extends RecipeCapability<SizedFluidIngredient> {
  public static final FluidRecipeCapability CAP = new FluidRecipeCapability();

  protected FluidRecipeCapability() {
    super("fluid", o -> (SizedFluidIngredient) o);
  }

  /** {"ingredient": <fluid ingredient>, "amount": n}. */
  @Override public com.mojang.serialization.Codec<SizedFluidIngredient> contentCodec() {
    return com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
        net.neoforged.neoforge.fluids.crafting.FluidIngredient.CODEC.fieldOf("ingredient").forGetter(SizedFluidIngredient::ingredient),
        com.mojang.serialization.Codec.INT.fieldOf("amount").forGetter(SizedFluidIngredient::amount)).apply(i, SizedFluidIngredient::new));
  }

  @Override public SizedFluidIngredient createDefaultContent() { return SizedFluidIngredient.of(Fluids.WATER, 1000); }
}
