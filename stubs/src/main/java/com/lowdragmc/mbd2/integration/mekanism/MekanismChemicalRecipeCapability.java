// Stand-in for Multiblocked2's MekanismChemicalRecipeCapability: recipe content of Mekanism chemicals.
package com.lowdragmc.mbd2.integration.mekanism;

import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import mekanism.api.recipes.ingredients.ChemicalStackIngredient;

public class MekanismChemicalRecipeCapability extends RecipeCapability<ChemicalStackIngredient> {
  public static final MekanismChemicalRecipeCapability CAP = new MekanismChemicalRecipeCapability();

  protected MekanismChemicalRecipeCapability() {
    super("mek_chemical", o -> (ChemicalStackIngredient) o);
  }

  @Override public ChemicalStackIngredient createDefaultContent() { return null; }
}
