// Stand-in for Multiblocked2's ChemicalSlot: the UI slot of a chemical tank.
package com.lowdragmc.mbd2.integration.mekanism;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class ChemicalSlot extends UIElement {
  private long capacity;

  public long getCapacity() { return capacity; }

  public ChemicalSlot setCapacity(long capacity) {
    this.capacity = capacity;
    return this;
  }
}
