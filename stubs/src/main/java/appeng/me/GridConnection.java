// Stand-in for AE2's GridConnection: a link between two grid nodes that puts them into one grid.
package appeng.me;

import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import appeng.me.service.PathingService;
import net.minecraft.core.Direction;

public class GridConnection implements IGridConnection {
  private GridNode sideA;
  private GridNode sideB;
  /** For an in-world connection, the side of node A that faces node B; null otherwise. */
  private final Direction fromAtoB;

  private GridConnection(GridNode a, GridNode b, Direction fromAtoB) {
    this.sideA = a;
    this.sideB = b;
    this.fromAtoB = fromAtoB;
  }

  public static GridConnection create(GridNode a, GridNode b) { return create(a, b, null); }

  /** Refuses a node linked to itself and a second link between the same two nodes. */
  public static GridConnection create(GridNode a, GridNode b, Direction fromAtoB) {
    if (a == b) throw new IllegalArgumentException("Cannot connect a node to itself");
    for (GridConnection c : a.connections) {
      if (c.getOtherSide(a) == b) throw new IllegalStateException("Connection already exists");
    }
    GridConnection connection = new GridConnection(a, b, fromAtoB);
    a.connections.add(connection);
    b.connections.add(connection);
    a.repropagate();
    connection.repath();
    return connection;
  }

  @Override public IGridNode a() { return sideA; }
  @Override public IGridNode b() { return sideB; }
  @Override public IGridNode getOtherSide(IGridNode node) { return node == sideA ? sideB : node == sideB ? sideA : null; }
  @Override public int getUsedChannels() { return sideA.getGrid() == null ? 0 : sideA.getGrid().getService(PathingService.class).getUsedChannels(this); }

  /** The channels of the grids at both ends are assigned anew. */
  private void repath() {
    for (GridNode side : new GridNode[] {sideA, sideB}) if (side.getGrid() != null) side.getGrid().getService(PathingService.class).repath();
  }
  @Override public boolean isInWorld() { return fromAtoB != null; }

  /** The side of the node that this in-world connection leaves from; null for other connections. */
  public Direction getDirection(IGridNode side) {
    return fromAtoB == null ? null : side == sideA ? fromAtoB : side == sideB ? fromAtoB.getOpposite() : null;
  }

  /** The most channels this connection carries: the smaller of its two nodes'. */
  public int getMaxChannels() { return Math.min(sideA.getMaxChannels(), sideB.getMaxChannels()); }

  @Override public void destroy() {
    if (!sideA.connections.remove(this)) return;
    sideB.connections.remove(this);
    sideA.repropagate();
    sideB.repropagate();
    repath();
  }
}
