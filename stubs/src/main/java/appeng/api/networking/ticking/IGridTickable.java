// Stand-in for AE2's IGridTickable: a node service the grid's tick manager ticks.
package appeng.api.networking.ticking;

import appeng.api.networking.IGridNode;

public interface IGridTickable {
  TickingRequest getTickingRequest(IGridNode node);
  TickRateModulation tickingRequest(IGridNode node, int ticksSinceLastCall);
}
