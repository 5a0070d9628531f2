// Stand-in for AdvancedAE's AdvCraftingCPU: an advanced crafting CPU of a grid (joined to AE2's crafting service as AdvancedAE does), with its logic.
package net.pedroksl.advanced_ae.common.cluster;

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
import appeng.me.service.CraftingService;
import net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic;

public class AdvCraftingCPU implements ICraftingCPU {
  private final IGrid grid;
  private final long storage;
  private final int coProcessors;
  public final AdvCraftingCPULogic craftingLogic = new AdvCraftingCPULogic(this);
  private boolean dirty;

  public AdvCraftingCPU(IGrid grid) { this(grid, 1024, 0); }

  public AdvCraftingCPU(IGrid grid, long storage, int coProcessors) {
    this.grid = grid;
    this.storage = storage;
    this.coProcessors = coProcessors;
    ((CraftingService) grid.getCraftingService()).addCpu(this);
  }

  public IGrid getGrid() { return grid; }

  /** Marks the CPU's state for saving. */
  public void markDirty() { dirty = true; }

  public boolean isDirty() { return dirty; }

  @Override public boolean isBusy() { return craftingLogic.getJob() != null; }
  @Override public long getAvailableStorage() { return storage; }
  @Override public int getCoProcessors() { return coProcessors; }

  @Override public ICraftingSubmitResult submitJob(IGrid grid, ICraftingPlan plan, IActionSource src, ICraftingRequester requester) {
    return craftingLogic.trySubmitJob(grid, plan, src, requester);
  }

  @Override public void tickCraftingLogic(IEnergyService energy, ICraftingService crafting) { craftingLogic.tickCraftingLogic(energy, (CraftingService) crafting); }
  @Override public long insert(AEKey what, long amount, Actionable mode) { return craftingLogic.insert(what, amount, mode); }
}
