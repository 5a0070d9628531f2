// Stand-in for AdvancedAE's AdvCraftingCPU: an advanced crafting CPU on a grid, with its logic.
package net.pedroksl.advanced_ae.common.cluster;

import appeng.api.networking.IGrid;
import net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic;

public class AdvCraftingCPU {
  private final IGrid grid;
  public final AdvCraftingCPULogic craftingLogic = new AdvCraftingCPULogic(this);
  private boolean dirty;

  public AdvCraftingCPU(IGrid grid) {
    this.grid = grid;
  }

  public IGrid getGrid() { return grid; }

  /** Marks the CPU's state for saving. */
  public void markDirty() { dirty = true; }

  public boolean isDirty() { return dirty; }
}
