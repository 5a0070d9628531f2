// Stand-in for Multiblocked2's MBDMachineBlock: the block of a registered machine, holding its block entity, ticking it, opening
// its UI on a right click (first telling the machine of a held item's use) and dropping what its traits drop when broken.
package com.lowdragmc.mbd2.common.block;

import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.common.blockentity.MachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Finds its machine through the block entity at the position: item use goes to the machine, a
 * plain right click opens its UI on the server, and when another block replaces it the server pops
 * the machine's drops; ticks go to the block entity by side.
 */
public class MBDMachineBlock extends Block implements EntityBlock {
  public final MBDMachineDefinition definition;

  public MBDMachineBlock(Properties properties, MBDMachineDefinition definition) {
    super(properties);
    this.definition = definition;
  }

  @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return definition.blockEntityType().create(pos, state); }

  @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    if (level.isClientSide) return (l, pos, s, be) -> ((MachineBlockEntity) be).clientTick();
    return (l, pos, s, be) -> ((MachineBlockEntity) be).serverTick();
  }

  @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    if (!(IMachine.ofMachine(level, pos).orElse(null) instanceof MBDMachine machine)) return InteractionResult.PASS;
    if (!level.isClientSide) machine.openUI(player);
    return InteractionResult.SUCCESS;
  }

  @Override protected net.minecraft.world.ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
      net.minecraft.world.InteractionHand hand, BlockHitResult hit) {
    if (!(IMachine.ofMachine(level, pos).orElse(null) instanceof MBDMachine machine)) return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    return machine.onUseWithItem(player, hand);
  }

  @Override protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    if (state.getBlock() != newState.getBlock() && !level.isClientSide && IMachine.ofMachine(level, pos).orElse(null) instanceof MBDMachine machine) {
      List<ItemStack> drops = new ArrayList<>();
      machine.onDrops(null, drops);
      drops.forEach(drop -> popResource(level, pos, drop));
    }
    super.onRemove(state, level, pos, newState, isMoving);
  }
}
