// Stand-in for Multiblocked2's IMachine: a machine held by a block entity.
package com.lowdragmc.mbd2.api.machine;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Machine found through its holder block entity, which supplies level and position.
 */
public interface IMachine {
  IMachineBlockEntity getHolder();

  default Level getLevel() { return getHolder().getLevel(); }

  default BlockPos getPos() { return getHolder().getBlockPos(); }

  static Optional<IMachine> ofMachine(IMachineBlockEntity holder) {
    return Optional.ofNullable(holder).map(IMachineBlockEntity::getMetaMachine);
  }

  static Optional<IMachine> ofMachine(Level level, BlockPos pos) {
    return level.getBlockEntity(pos) instanceof IMachineBlockEntity holder ? ofMachine(holder) : Optional.empty();
  }
}
