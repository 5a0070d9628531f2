// Stand-in for AE2's CraftingBlockEntity: a block of a crafting CPU; a box of them with at least one storage block forms a CPU.
package appeng.blockentity.crafting;

import appeng.api.networking.GridFlags;
import appeng.block.crafting.CraftingUnitBlock;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.me.cluster.IAEMultiBlock;
import appeng.me.cluster.implementations.CraftingCPUCalculator;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CraftingBlockEntity extends AENetworkedBlockEntity implements IAEMultiBlock<CraftingCPUCluster> {
  private CraftingCPUCluster cluster;

  public CraftingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    getMainNode().setFlags(GridFlags.MULTIBLOCK, GridFlags.REQUIRE_CHANNEL);
  }

  public long getStorageBytes() { return ((CraftingUnitBlock) getBlockState().getBlock()).type.getStorageBytes(); }
  public int getAcceleratorThreads() { return ((CraftingUnitBlock) getBlockState().getBlock()).type.getAcceleratorThreads(); }

  @Override public void onReady() {
    super.onReady();
    if (getLevel() instanceof ServerLevel level) new CraftingCPUCalculator(this).calculateMultiblock(level, getBlockPos());
  }

  public void updateStatus(CraftingCPUCluster cluster) {
    CraftingCPUCluster old = this.cluster;
    this.cluster = cluster;
    if (old != null && old != cluster) old.destroy();
  }

  @Override public void setRemoved() {
    super.setRemoved();
    disconnect(false);
  }

  /**
   * The update flag is ignored in this stub, whereas AE2 uses it to refresh the block's formed
   * state after the cluster is broken.
   */
  @Override public void disconnect(boolean update) { if (cluster != null) cluster.destroy(); }
  @Override public CraftingCPUCluster getCluster() { return cluster; }
  @Override public boolean isValid() { return !isRemoved(); }
}
