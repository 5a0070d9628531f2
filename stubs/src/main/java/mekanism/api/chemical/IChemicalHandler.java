// Stand-in for Mekanism's IChemicalHandler: tanks of chemicals that can be inserted into and extracted from.
package mekanism.api.chemical;

import mekanism.api.Action;

public interface IChemicalHandler {
  int getChemicalTanks();
  ChemicalStack getChemicalInTank(int tank);
  void setChemicalInTank(int tank, ChemicalStack stack);
  long getChemicalTankCapacity(int tank);
  boolean isValid(int tank, ChemicalStack stack);

  /** Returns what was not inserted. */
  ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action);

  /** Returns what was extracted. */
  ChemicalStack extractChemical(int tank, long amount, Action action);
}
