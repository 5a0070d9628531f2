// Stand-in for AE2's CraftingCPUCalculator: a box of crafting blocks, up to 16 on a side, with some storage forms a crafting CPU.
package appeng.me.cluster.implementations;

import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.me.cluster.MBCalculator;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CraftingCPUCalculator extends MBCalculator<CraftingBlockEntity, CraftingCPUCluster> {
  public CraftingCPUCalculator(CraftingBlockEntity target) { super(target); }

  @Override public boolean checkMultiblockScale(BlockPos min, BlockPos max) {
    return max.getX() - min.getX() < 16 && max.getY() - min.getY() < 16 && max.getZ() - min.getZ() < 16;
  }

  @Override public CraftingCPUCluster createCluster(ServerLevel level, BlockPos min, BlockPos max) { return new CraftingCPUCluster(min, max); }

  @Override public boolean verifyInternalStructure(ServerLevel level, BlockPos min, BlockPos max) {
    for (BlockPos p : BlockPos.betweenClosed(min, max)) if (((CraftingBlockEntity) level.getBlockEntity(p)).getStorageBytes() > 0) return true;
    return false;
  }

  @Override public void updateBlockEntities(CraftingCPUCluster cluster, ServerLevel level, BlockPos min, BlockPos max) {
    // After this loop AE2 also finishes the cluster with its done() step, which picks the core
    // block; this stub has no such step.
    for (BlockPos p : BlockPos.betweenClosed(min, max)) cluster.addBlockEntity((CraftingBlockEntity) level.getBlockEntity(p));
  }

  @Override public boolean isValidBlockEntity(BlockEntity be) { return be instanceof CraftingBlockEntity c && c.isValid(); }
}
