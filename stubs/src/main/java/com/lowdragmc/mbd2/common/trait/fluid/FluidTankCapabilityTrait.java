// Stand-in for Multiblocked2's FluidTankCapabilityTrait: fluid tanks of a machine.
package com.lowdragmc.mbd2.common.trait.fluid;

import com.lowdragmc.lowdraglib2.misc.FluidStorage;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;
import com.lowdragmc.mbd2.common.trait.Trait;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.jetbrains.annotations.Nullable;

public class FluidTankCapabilityTrait extends SimpleCapabilityTrait<IFluidHandler, @Nullable Direction> {
  public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(FluidTankCapabilityTrait.class, Trait.MANAGED_FIELD_HOLDER);
  public final FluidStorage[] storages;

  public FluidTankCapabilityTrait(MBDMachine machine, FluidTankCapabilityTraitDefinition definition) {
    super(machine, definition);
    storages = new FluidStorage[definition.getTankSize()];
    for (int i = 0; i < storages.length; i++) storages[i] = new FluidStorage(definition.getCapacity());
  }

  @Override public FluidTankCapabilityTraitDefinition getDefinition() { return (FluidTankCapabilityTraitDefinition) super.getDefinition(); }
  @Override public ManagedFieldHolder getFieldHolder() { return MANAGED_FIELD_HOLDER; }

  @Override public IFluidHandler getCapContent(IO io) { return new FluidHandlerList(storages); }
}
