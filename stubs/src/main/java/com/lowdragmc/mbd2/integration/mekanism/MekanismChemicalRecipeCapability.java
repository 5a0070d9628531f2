// Stand-in for Multiblocked2's MekanismChemicalRecipeCapability: recipe content of Mekanism chemicals.
package com.lowdragmc.mbd2.integration.mekanism;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.recipes.ingredients.ChemicalStackIngredient;
import mekanism.api.recipes.ingredients.chemical.ChemicalIngredient;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class MekanismChemicalRecipeCapability extends RecipeCapability<ChemicalStackIngredient> {
  public static final MekanismChemicalRecipeCapability CAP = new MekanismChemicalRecipeCapability();

  protected MekanismChemicalRecipeCapability() {
    super("mek_chemical", o -> (ChemicalStackIngredient) o);
  }

  /** {"chemicals": [chemical ids], "amount": n}. */
  @Override public Codec<ChemicalStackIngredient> contentCodec() {
    Codec<Holder<Chemical>> chemical = ResourceLocation.CODEC.comapFlatMap(
        id -> MekanismAPI.CHEMICAL_REGISTRY.getOptional(id).map(c -> DataResult.success(Holder.direct(c))).orElseGet(() -> DataResult.error(() -> "Unknown chemical " + id)),
        holder -> MekanismAPI.CHEMICAL_REGISTRY.getKey(holder.value()));
    return RecordCodecBuilder.create(i -> i.group(
        chemical.listOf().fieldOf("chemicals").forGetter(c -> c.ingredient().getChemicalHolders()),
        Codec.LONG.fieldOf("amount").forGetter(ChemicalStackIngredient::amount)).apply(i, (chemicals, amount) -> new ChemicalStackIngredient(new ChemicalIngredient(chemicals), amount)));
  }

  @Override public ChemicalStackIngredient createDefaultContent() { return null; }
}
