// Stand-in for Mekanism's ChemicalElement: a "looking at" tooltip element showing a stored chemical against a capacity.
package mekanism.common.integration.lookingat;

import mekanism.api.chemical.ChemicalStack;

public class ChemicalElement {
  private final ChemicalStack stored;
  private final long capacity;

  public ChemicalElement(ChemicalStack stored, long capacity) {
    this.stored = stored;
    this.capacity = capacity;
  }

  public ChemicalStack getStored() { return stored; }
  public long getCapacity() { return capacity; }
}
