// Stand-in for Multiblocked2's MachineBlockEntity: the block entity that holds an MBD machine and passes the world's calls to it.
package com.lowdragmc.mbd2.common.blockentity;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Creates its machine from the definition at construction and forwards load, unload, removal and
 * both ticks to it.
 */
public class MachineBlockEntity extends BlockEntity implements IMachineBlockEntity {
  private final MBDMachine metaMachine;

  public MachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, MBDMachineDefinition definition) {
    super(type, pos, state);
    this.metaMachine = definition.createMachine(this);
  }

  @Override public MBDMachine getMetaMachine() { return metaMachine; }

  @Override public void onLoad() { metaMachine.onLoad(); }

  @Override public void onChunkUnloaded() { metaMachine.onUnload(); }

  @Override public void setRemoved() {
    super.setRemoved();
    metaMachine.onRemoved();
  }

  public void serverTick() { metaMachine.serverTick(); }

  public void clientTick() { metaMachine.clientTick(); }
}
