// Stand-in for AE2's CraftingCPUCluster: a crafting CPU multiblock in a grid.
package appeng.me.cluster.implementations;

import appeng.api.networking.IGrid;

public class CraftingCPUCluster {
  private IGrid grid;
  private boolean dirty;

  public IGrid getGrid() { return grid; }
  public void setGrid(IGrid grid) { this.grid = grid; }
  public void markDirty() { dirty = true; }
  public boolean isDirty() { return dirty; }
}
