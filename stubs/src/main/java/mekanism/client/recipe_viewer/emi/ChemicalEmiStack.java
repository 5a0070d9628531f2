// Stand-in for Mekanism's ChemicalEmiStack: a chemical as an EMI stack.
package mekanism.client.recipe_viewer.emi;

import dev.emi.emi.api.stack.EmiStack;
import mekanism.api.chemical.ChemicalStack;

public class ChemicalEmiStack extends EmiStack {
  private final ChemicalStack stack;

  public ChemicalEmiStack(ChemicalStack stack) {
    this.stack = stack;
    this.amount = stack.getAmount();
  }

  public ChemicalStack getStack() { return stack; }

  @Override public Object getKey() { return stack.getChemical(); }
  @Override public boolean isEmpty() { return stack.isEmpty(); }
}
