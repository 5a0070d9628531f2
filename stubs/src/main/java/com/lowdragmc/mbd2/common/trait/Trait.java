// Stand-in for Multiblocked2's Trait: the base of a trait, holding its machine and definition.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.common.machine.MBDMachine;

public abstract class Trait implements ITrait {
  public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(Trait.class);
  private final MBDMachine machine;
  private final TraitDefinition definition;

  public Trait(MBDMachine machine, TraitDefinition definition) {
    this.machine = machine;
    this.definition = definition;
  }

  @Override public MBDMachine getMachine() { return machine; }
  @Override public TraitDefinition getDefinition() { return definition; }
  public ManagedFieldHolder getFieldHolder() { return MANAGED_FIELD_HOLDER; }

  /** Tells the machine that this trait's data changed. */
  public void notifyListeners() { if (machine != null) machine.markDirty(); }
}
