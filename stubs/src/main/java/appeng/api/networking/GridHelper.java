// Stand-in for AE2's GridHelper: node hosts in the world, managed nodes and connections.
package appeng.api.networking;

import appeng.me.GridConnection;
import appeng.me.GridNode;
import appeng.me.ManagedGridNode;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class GridHelper {
  private GridHelper() {}

  /** The node host at the position: the block's capability, else a block entity that is one. */
  public static IInWorldGridNodeHost getNodeHost(Level level, BlockPos pos) {
    IInWorldGridNodeHost host = level.getCapability(appeng.api.AECapabilities.IN_WORLD_GRID_NODE_HOST, pos, null);
    return host != null ? host : level.getBlockEntity(pos) instanceof IInWorldGridNodeHost be ? be : null;
  }

  public static <T> IManagedGridNode createManagedNode(T owner, IGridNodeListener<? super T> listener) {
    return new ManagedGridNode(owner, listener);
  }

  /** Joins two nodes; their grids merge. */
  public static IGridConnection createConnection(IGridNode a, IGridNode b) {
    return GridConnection.create((GridNode) a, (GridNode) b);
  }
}
