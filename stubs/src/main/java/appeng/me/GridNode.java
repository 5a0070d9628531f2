// Stand-in for AE2's GridNode: a node with an owner, its services and flags, joined to others by connections.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.me.service.PathingService;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.world.level.Level;

public class GridNode implements IGridNode {
  private final Level level;
  private final Object owner;
  private final IGridNodeListener<Object> listener;
  private final Map<Class<?>, Object> services;
  private final EnumSet<GridFlags> flags;
  final List<GridConnection> connections = new ArrayList<>();
  private Grid grid;
  private double idlePowerUsage;

  @SuppressWarnings("unchecked")
  public GridNode(Level level, Object owner, IGridNodeListener<?> listener, Map<Class<?>, Object> services, Set<GridFlags> flags) {
    this.level = level;
    this.owner = owner;
    this.listener = (IGridNodeListener<Object>) listener;
    this.services = services;
    this.flags = flags.isEmpty() ? EnumSet.noneOf(GridFlags.class) : EnumSet.copyOf(flags);
  }

  /** Puts the node into a grid of its own. */
  public void markReady() {
    if (grid == null) new Grid().add(this);
    listener.onStateChanged(owner, this, IGridNodeListener.State.GRID_BOOT);
  }

  public void notifyState(IGridNodeListener.State state) {
    if (listener != null) listener.onStateChanged(owner, this, state);
  }

  void setGrid(Grid grid) {
    if (this.grid == grid) return;
    if (this.grid != null) this.grid.remove(this);
    this.grid = grid;
    if (listener != null) {
      listener.onGridChanged(owner, this);
      // A new grid re-paths the channels.
      if (grid != null) listener.onStateChanged(owner, this, IGridNodeListener.State.CHANNEL);
    }
  }

  /**
   * Re-forms the grids after a connection change: every node reachable from this one shares one grid. The largest grid
   * that lies wholly within them is kept (so its services keep their state); the others' nodes move into it.
   */
  void repropagate() {
    Set<GridNode> seen = new LinkedHashSet<>();
    Deque<GridNode> todo = new ArrayDeque<>(List.of(this));
    while (!todo.isEmpty()) {
      GridNode n = todo.poll();
      if (!seen.add(n)) continue;
      for (GridConnection c : n.connections) todo.add((GridNode) c.getOtherSide(n));
    }
    Grid target = null;
    for (GridNode n : seen) {
      if (n.grid != null && seen.containsAll(n.grid.getNodes()) && (target == null || n.grid.getNodes().size() > target.getNodes().size())) target = n.grid;
    }
    Grid into = target == null ? new Grid() : target;
    seen.forEach(into::add);
  }

  public void destroy() {
    for (GridConnection c : List.copyOf(connections)) c.destroy();
    if (grid != null) grid.remove(this);
    grid = null;
  }

  public void setIdlePowerUsage(double usage) { this.idlePowerUsage = usage; }

  @Override public IGrid getGrid() { return grid; }
  @Override public Object getOwner() { return owner; }
  @Override public Level getLevel() { return level; }
  @Override public <T> T getService(Class<T> serviceClass) { return serviceClass.cast(services.get(serviceClass)); }
  @Override public boolean hasFlag(GridFlags flag) { return flags.contains(flag); }
  @Override public List<IGridConnection> getConnections() { return List.copyOf(connections); }
  /** Powered, and holding a channel if it needs one. */
  @Override public boolean isOnline() { return isActive(); }
  @Override public boolean isActive() { return isPowered() && meetsChannelRequirements(); }
  @Override public boolean isPowered() { return grid != null && grid.getEnergyService().isNetworkPowered(); }
  public boolean meetsChannelRequirements() { return !hasFlag(GridFlags.REQUIRE_CHANNEL) || grid != null && grid.getService(PathingService.class).hasChannel(this); }
  @Override public int getUsedChannels() { return grid == null ? 0 : grid.getService(PathingService.class).getUsedChannels(this); }
  @Override public double getIdlePowerUsage() { return idlePowerUsage; }

  /** Channels a node can carry: 32 for dense, 8 otherwise. */
  @Override public int getMaxChannels() { return flags.contains(GridFlags.DENSE_CAPACITY) ? 32 : 8; }
}
