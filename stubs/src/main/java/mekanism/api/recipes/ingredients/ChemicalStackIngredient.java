// Stand-in for Mekanism's ChemicalStackIngredient: a chemical ingredient with the amount a recipe needs.
package mekanism.api.recipes.ingredients;

import java.util.List;
import java.util.Objects;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.recipes.ingredients.chemical.ChemicalIngredient;

public final class ChemicalStackIngredient {
  private final ChemicalIngredient ingredient;
  private final long amount;
  private List<ChemicalStack> representations;

  public ChemicalStackIngredient(ChemicalIngredient ingredient, long amount) {
    this.ingredient = ingredient;
    this.amount = amount;
  }

  public ChemicalIngredient ingredient() { return ingredient; }
  public long amount() { return amount; }

  public boolean testType(ChemicalStack stack) { return ingredient.test(stack); }
  public boolean test(ChemicalStack stack) { return testType(stack) && stack.getAmount() >= amount; }

  /** One stack of the needed amount per accepted chemical; made once, so callers may adjust them. */
  public List<ChemicalStack> getRepresentations() {
    if (representations == null) representations = ingredient.getChemicalHolders().stream().map(h -> new ChemicalStack(h, amount)).toList();
    return representations;
  }

  @Override public boolean equals(Object o) { return o instanceof ChemicalStackIngredient c && c.ingredient.equals(ingredient) && c.amount == amount; }
  @Override public int hashCode() { return Objects.hash(ingredient, amount); }
  @Override public String toString() { return "ChemicalStackIngredient[" + ingredient + ", " + amount + "]"; }
}
