// Stand-in for Multiblocked2's SimpleCapabilityTrait: a trait that exposes a capability content per IO.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;

public abstract class SimpleCapabilityTrait<T, C> extends Trait {
  public SimpleCapabilityTrait(MBDMachine machine, SimpleCapabilityTraitDefinition<T, C> definition) {
    super(machine, definition);
  }

  @Override
  @SuppressWarnings("unchecked")
  public SimpleCapabilityTraitDefinition<T, C> getDefinition() { return (SimpleCapabilityTraitDefinition<T, C>) super.getDefinition(); }

  public abstract T getCapContent(IO io);
}
