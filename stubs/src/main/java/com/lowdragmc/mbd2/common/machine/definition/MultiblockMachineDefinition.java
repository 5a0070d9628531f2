// Stand-in for Multiblocked2's MultiblockMachineDefinition: the definition of a multiblock controller.
package com.lowdragmc.mbd2.common.machine.definition;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class MultiblockMachineDefinition extends MBDMachineDefinition {
  public MultiblockMachineDefinition(ResourceLocation id, List<? extends TraitDefinition> traitDefinitions) {
    super(id, traitDefinitions);
  }

  @Override public MBDMultiblockMachine createMachine(IMachineBlockEntity holder) { return new MBDMultiblockMachine(holder, this); }
}
