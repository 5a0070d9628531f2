// Stand-in for Multiblocked2's ChemicalTankCapabilityTraitDefinition: settings of a Mekanism chemical tank trait (tank count and capacity).
package com.lowdragmc.mbd2.integration.mekanism.trait.chemical;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import mekanism.api.chemical.IChemicalHandler;
import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public abstract class ChemicalTankCapabilityTraitDefinition extends SimpleCapabilityTraitDefinition<IChemicalHandler, @Nullable Direction> {
  @Configurable private int tankSize = 1;
  @Configurable private long capacity = 16000;

  public int getTankSize() { return tankSize; }
  public void setTankSize(int tankSize) { this.tankSize = tankSize; }
  public long getCapacity() { return capacity; }
  public void setCapacity(long capacity) { this.capacity = capacity; }

  @Override public ChemicalTankCapabilityTrait createTrait(MBDMachine machine) { return new ChemicalTankCapabilityTrait(machine, this); }
}
