// Stand-in for AE2's MBCalculator: finds the box of connected multiblock members around a block and forms or breaks its cluster.
package appeng.me.cluster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class MBCalculator<T extends IAEMultiBlock<C>, C extends IAECluster> {
  protected final T target;

  public MBCalculator(T target) { this.target = target; }

  public abstract boolean checkMultiblockScale(BlockPos min, BlockPos max);
  public abstract C createCluster(ServerLevel level, BlockPos min, BlockPos max);
  public abstract boolean verifyInternalStructure(ServerLevel level, BlockPos min, BlockPos max);
  public abstract void updateBlockEntities(C cluster, ServerLevel level, BlockPos min, BlockPos max);
  public abstract boolean isValidBlockEntity(BlockEntity be);

  public void updateMultiblockAfterNeighborUpdate(ServerLevel level, BlockPos pos, BlockPos changedPos) {
    calculateMultiblock(level, pos);
  }

  /** Grows a box from pos over valid members as far as they reach; a well-sized, correctly built box forms a cluster. */
  public void calculateMultiblock(ServerLevel level, BlockPos pos) {
    BlockPos min = pos, max = pos;
    boolean grew = true;
    while (grew) {
      grew = false;
      for (int axis = 0; axis < 6; axis++) {
        BlockPos nMin = axis == 0 ? min.offset(-1, 0, 0) : axis == 1 ? min.offset(0, -1, 0) : axis == 2 ? min.offset(0, 0, -1) : min;
        BlockPos nMax = axis == 3 ? max.offset(1, 0, 0) : axis == 4 ? max.offset(0, 1, 0) : axis == 5 ? max.offset(0, 0, 1) : max;
        if (allValid(level, nMin, nMax)) { min = nMin; max = nMax; grew = true; }
      }
    }
    C cluster = target.getCluster();
    if (cluster != null && cluster.getBoundsMin().equals(min) && cluster.getBoundsMax().equals(max) && !cluster.isDestroyed()) return;
    // This stub does not check or release members that belong to another cluster before forming,
    // unlike AE2, which disconnects such members from their cluster first.
    if (checkMultiblockScale(min, max) && verifyInternalStructure(level, min, max)) {
      C formed = createCluster(level, min, max);
      updateBlockEntities(formed, level, min, max);
      formed.updateStatus(true);
    } else {
      target.disconnect(true);
    }
  }

  private boolean allValid(ServerLevel level, BlockPos min, BlockPos max) {
    for (BlockPos p : BlockPos.betweenClosed(min, max)) if (!isValidBlockEntity(level.getBlockEntity(p))) return false;
    return true;
  }
}
