// Stand-in for Multiblocked2's ChemicalHandlerList: several chemical handlers seen as one.
package com.lowdragmc.mbd2.integration.mekanism.trait.chemical;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

public class ChemicalHandlerList implements IChemicalHandler {
  public final IChemicalHandler[] handlers;

  public ChemicalHandlerList(IChemicalHandler[] handlers) { this.handlers = handlers; }

  private int[] locate(int tank) {
    for (int i = 0; i < handlers.length; i++) {
      if (tank < handlers[i].getChemicalTanks()) return new int[] {i, tank};
      tank -= handlers[i].getChemicalTanks();
    }
    return null;
  }

  @Override public int getChemicalTanks() {
    int tanks = 0;
    for (IChemicalHandler handler : handlers) tanks += handler.getChemicalTanks();
    return tanks;
  }

  @Override public ChemicalStack getChemicalInTank(int tank) {
    int[] at = locate(tank);
    return at == null ? ChemicalStack.EMPTY : handlers[at[0]].getChemicalInTank(at[1]);
  }

  @Override public void setChemicalInTank(int tank, ChemicalStack stack) {
    int[] at = locate(tank);
    if (at != null) handlers[at[0]].setChemicalInTank(at[1], stack);
  }

  @Override public long getChemicalTankCapacity(int tank) {
    int[] at = locate(tank);
    return at == null ? 0 : handlers[at[0]].getChemicalTankCapacity(at[1]);
  }

  @Override public boolean isValid(int tank, ChemicalStack stack) {
    int[] at = locate(tank);
    return at != null && handlers[at[0]].isValid(at[1], stack);
  }

  @Override public ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action) {
    int[] at = locate(tank);
    return at == null ? stack : handlers[at[0]].insertChemical(at[1], stack, action);
  }

  @Override public ChemicalStack extractChemical(int tank, long amount, Action action) {
    int[] at = locate(tank);
    return at == null ? ChemicalStack.EMPTY : handlers[at[0]].extractChemical(at[1], amount, action);
  }
}
