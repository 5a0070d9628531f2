// Stand-in for Multiblocked2's IAutoIOTrait: a trait that moves contents with its neighbours every interval.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public interface IAutoIOTrait extends ITrait {
  @Nullable AutoIO getAutoIO();

  void handleAutoIO(BlockPos pos, Direction side, IO io);

  /** Runs the auto-IO on every side of the machine once per interval. */
  @Override
  default void serverTick() {
    AutoIO autoIO = getAutoIO();
    MBDMachine machine = getMachine();
    if (autoIO == null || autoIO.getInterval() <= 0 || machine.getOffsetTimer() % autoIO.getInterval() != 0) return;
    for (Direction side : Direction.values()) handleAutoIO(machine.getPos(), side, autoIO.getIo());
  }
}
