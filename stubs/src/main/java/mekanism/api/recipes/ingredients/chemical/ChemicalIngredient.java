// Stand-in for Mekanism's ChemicalIngredient: a set of accepted chemicals.
package mekanism.api.recipes.ingredients.chemical;

import java.util.List;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import net.minecraft.core.Holder;

public record ChemicalIngredient(List<Holder<Chemical>> chemicals) {
  @SafeVarargs
  public static ChemicalIngredient of(Holder<Chemical>... chemicals) { return new ChemicalIngredient(List.of(chemicals)); }

  public List<Holder<Chemical>> getChemicalHolders() { return chemicals; }

  public boolean test(ChemicalStack stack) {
    return !stack.isEmpty() && chemicals.stream().anyMatch(h -> h.value() == stack.getChemical());
  }
}
