// Stand-in for AE2's CraftingCPUCluster: a formed crafting CPU: its blocks' storage and co-processors, and the logic running its job.
package appeng.me.cluster.implementations;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.ICraftingCPU;
import appeng.api.networking.crafting.ICraftingPlan;
import appeng.api.networking.crafting.ICraftingRequester;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.crafting.execution.CraftingCpuLogic;
import appeng.me.cluster.IAECluster;
import appeng.me.service.CraftingService;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class CraftingCPUCluster implements IAECluster, ICraftingCPU {
  private final BlockPos min;
  private final BlockPos max;
  private final List<CraftingBlockEntity> blockEntities = new ArrayList<>();
  public final CraftingCpuLogic craftingLogic = new CraftingCpuLogic(this);
  private boolean destroyed;
  private boolean dirty;

  public CraftingCPUCluster(BlockPos min, BlockPos max) {
    this.min = min;
    this.max = max;
  }

  void addBlockEntity(CraftingBlockEntity be) {
    blockEntities.add(be);
    be.updateStatus(this);
  }

  public IGrid getGrid() { return blockEntities.isEmpty() ? null : blockEntities.get(0).getMainNode().getGrid(); }
  public Level getLevel() { return blockEntities.isEmpty() ? null : blockEntities.get(0).getLevel(); }
  public void markDirty() { dirty = true; blockEntities.forEach(CraftingBlockEntity::setChanged); }
  public boolean isDirty() { return dirty; }

  @Override public boolean isBusy() { return craftingLogic.getJob() != null; }
  @Override public long getAvailableStorage() { return blockEntities.stream().mapToLong(CraftingBlockEntity::getStorageBytes).sum(); }
  @Override public int getCoProcessors() { return blockEntities.stream().mapToInt(CraftingBlockEntity::getAcceleratorThreads).sum(); }

  @Override public ICraftingSubmitResult submitJob(IGrid grid, ICraftingPlan plan, IActionSource src, ICraftingRequester requester) {
    return craftingLogic.trySubmitJob(grid, plan, src, requester);
  }

  @Override public void tickCraftingLogic(IEnergyService energy, ICraftingService crafting) { craftingLogic.tickCraftingLogic(energy, (CraftingService) crafting); }
  @Override public long insert(AEKey what, long amount, Actionable mode) { return craftingLogic.insert(what, amount, mode); }

  @Override public BlockPos getBoundsMin() { return min; }
  @Override public BlockPos getBoundsMax() { return max; }
  @Override public boolean isDestroyed() { return destroyed; }
  /**
   * This stub does nothing here, while AE2 refreshes the state of each member block entity.
   */
  @Override public void updateStatus(boolean updateGrid) {}

  @Override public void destroy() {
    if (destroyed) return;
    destroyed = true;
    for (CraftingBlockEntity be : blockEntities) if (be.getCluster() == this) be.updateStatus(null);
  }

  @Override public Iterator<?> getBlockEntities() { return blockEntities.iterator(); }
}
