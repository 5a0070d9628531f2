// Stand-in for Multiblocked2's IMachineBlockEntity: the block entity that holds a machine.
package com.lowdragmc.mbd2.api.blockentity;

import com.lowdragmc.mbd2.api.machine.IMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IMachineBlockEntity {
  IMachine getMetaMachine();

  Level getLevel();

  BlockPos getBlockPos();
}
