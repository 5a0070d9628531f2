// Stand-in for Multiblocked2's MBDPartMachine: a machine that is a part of a multiblock.
package com.lowdragmc.mbd2.common.machine;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.api.machine.IMultiPart;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;

public class MBDPartMachine extends MBDMachine implements IMultiPart {
  public MBDPartMachine(IMachineBlockEntity machineHolder, MBDMachineDefinition definition) {
    super(machineHolder, definition);
  }
}
