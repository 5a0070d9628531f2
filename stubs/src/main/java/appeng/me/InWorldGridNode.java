// Stand-in for AE2's InWorldGridNode: a grid node placed at a block position, connecting to the nodes next to it on its exposed sides.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNodeListener;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class InWorldGridNode extends GridNode {
  private final BlockPos location;
  private Set<Direction> exposedOnSides = EnumSet.allOf(Direction.class);

  public InWorldGridNode(Level level, BlockPos location, Object owner, IGridNodeListener<?> listener,
      Map<Class<?>, Object> services, Set<GridFlags> flags) {
    super(level, owner, listener, services, flags);
    this.location = location;
  }

  public BlockPos getLocation() { return location; }

  public boolean isExposedOnSide(Direction side) { return exposedOnSides.contains(side); }

  public void setExposedOnSides(Set<Direction> sides) {
    exposedOnSides = sides.isEmpty() ? EnumSet.noneOf(Direction.class) : EnumSet.copyOf(sides);
    if (getGrid() != null) findInWorldConnections();
  }

  @Override public void markReady() {
    super.markReady();
    findInWorldConnections();
  }

  /**
   * Drops the in-world connections on sides no longer exposed and connects to each neighbouring in-world node that faces
   * back on an exposed side.
   */
  public void findInWorldConnections() {
    for (GridConnection c : List.copyOf(connections)) {
      Direction side = c.getDirection(this);
      if (side != null && !exposedOnSides.contains(side)) c.destroy();
    }
    for (Direction side : exposedOnSides) {
      var host = GridHelper.getNodeHost(getLevel(), location.relative(side));
      if (host == null || !(host.getGridNode(side.getOpposite()) instanceof InWorldGridNode other)) continue;
      if (other == this || other.getGrid() == null || !other.isExposedOnSide(side.getOpposite())) continue;
      if (connections.stream().noneMatch(c -> c.getOtherSide(this) == other)) GridConnection.create(this, other, side);
    }
  }
}
