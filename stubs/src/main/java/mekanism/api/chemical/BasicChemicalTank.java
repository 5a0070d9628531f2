// Stand-in for Mekanism's BasicChemicalTank: one chemical tank with a capacity, also a one-tank handler.
package mekanism.api.chemical;

import mekanism.api.Action;

public class BasicChemicalTank implements IChemicalHandler {
  private final long capacity;
  private ChemicalStack stored = ChemicalStack.EMPTY;

  public BasicChemicalTank(long capacity) {
    this.capacity = capacity;
  }

  public long getCapacity() { return capacity; }
  public ChemicalStack getStack() { return stored; }
  /**
   * Nothing is notified of the change here, while Mekanism's tank calls its change listener.
   */
  public void setStack(ChemicalStack stack) { stored = stack.isEmpty() ? ChemicalStack.EMPTY : stack; }
  public long getStored() { return stored.getAmount(); }
  public boolean isEmpty() { return stored.isEmpty(); }

  /** Returns what did not fit. */
  public ChemicalStack insert(ChemicalStack stack, Action action) {
    if (stack.isEmpty() || (!stored.isEmpty() && !stored.is(stack.getChemical()))) return stack;
    long accepted = Math.min(stack.getAmount(), Math.max(0L, getCapacity() - stored.getAmount()));
    if (accepted > 0 && action.execute()) setStack(stack.copyWithAmount(stored.getAmount() + accepted));
    return stack.copyWithAmount(stack.getAmount() - accepted);
  }

  /** Returns what was taken. */
  public ChemicalStack extract(long amount, Action action) {
    long taken = Math.min(amount, stored.getAmount());
    ChemicalStack result = stored.copyWithAmount(taken);
    if (taken > 0 && action.execute()) setStack(stored.copyWithAmount(stored.getAmount() - taken));
    return result;
  }

  @Override public int getChemicalTanks() { return 1; }
  @Override public ChemicalStack getChemicalInTank(int tank) { return tank == 0 ? stored : ChemicalStack.EMPTY; }
  @Override public void setChemicalInTank(int tank, ChemicalStack stack) { if (tank == 0) setStack(stack); }
  @Override public long getChemicalTankCapacity(int tank) { return tank == 0 ? getCapacity() : 0L; }
  /**
   * Any chemical is valid in tank 0 here, while Mekanism's tank checks it with its validator.
   */
  @Override public boolean isValid(int tank, ChemicalStack stack) { return tank == 0; }
  @Override public ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action) { return tank == 0 ? insert(stack, action) : stack; }
  @Override public ChemicalStack extractChemical(int tank, long amount, Action action) { return tank == 0 ? extract(amount, action) : ChemicalStack.EMPTY; }
}
