// Stand-in for Mekanism's MekanismEmiHelper: turns chemical stacks into EMI stacks.
package mekanism.client.recipe_viewer.emi;

import dev.emi.emi.api.stack.EmiStack;
import mekanism.api.chemical.ChemicalStack;

public final class MekanismEmiHelper {
  public static final MekanismEmiHelper INSTANCE = new MekanismEmiHelper();

  private MekanismEmiHelper() {}

  public EmiStack createEmiStack(ChemicalStack stack) { return new ChemicalEmiStack(stack); }
}
