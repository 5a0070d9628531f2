// Stand-in for Multiblocked2's FluidTankCapabilityTraitDefinition: settings of a fluid tank trait (tank count and capacity).
package com.lowdragmc.mbd2.common.trait.fluid;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.jetbrains.annotations.Nullable;

public abstract class FluidTankCapabilityTraitDefinition extends SimpleCapabilityTraitDefinition<IFluidHandler, @Nullable Direction> {
  @Configurable private int tankSize = 1;
  @Configurable private int capacity = 16000;

  public int getTankSize() { return tankSize; }
  public void setTankSize(int tankSize) { this.tankSize = tankSize; }
  public int getCapacity() { return capacity; }
  public void setCapacity(int capacity) { this.capacity = capacity; }

  @Override public FluidTankCapabilityTrait createTrait(MBDMachine machine) { return new FluidTankCapabilityTrait(machine, this); }
}
