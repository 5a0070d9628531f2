// Stand-in for Multiblocked2's ChemicalTankCapabilityTrait: Mekanism chemical tanks of a machine.
package com.lowdragmc.mbd2.integration.mekanism.trait.chemical;

import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;
import com.lowdragmc.mbd2.common.trait.Trait;
import mekanism.api.chemical.BasicChemicalTank;
import mekanism.api.chemical.IChemicalHandler;
import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public class ChemicalTankCapabilityTrait extends SimpleCapabilityTrait<IChemicalHandler, @Nullable Direction> {
  public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(ChemicalTankCapabilityTrait.class, Trait.MANAGED_FIELD_HOLDER);
  public final BasicChemicalTank[] storages;

  public ChemicalTankCapabilityTrait(MBDMachine machine, ChemicalTankCapabilityTraitDefinition definition) {
    super(machine, definition);
    storages = new BasicChemicalTank[definition.getTankSize()];
    for (int i = 0; i < storages.length; i++) storages[i] = new BasicChemicalTank(definition.getCapacity());
  }

  @Override public ChemicalTankCapabilityTraitDefinition getDefinition() { return (ChemicalTankCapabilityTraitDefinition) super.getDefinition(); }
  @Override public ManagedFieldHolder getFieldHolder() { return MANAGED_FIELD_HOLDER; }

  @Override public IChemicalHandler getCapContent(IO io) { return new ChemicalHandlerList(storages); }
}
