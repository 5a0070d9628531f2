// Stand-in for AE2's PathingService: assigns channels. With a controller, each node that needs a channel gets one along its shortest
// route to the controller while every connection and node on the way has room (the nearest first); a multiblock's nodes share one.
// Without a controller the grid is ad hoc: all its devices get channels while they need no more than 8, else none does.
package appeng.me.service;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridConnection;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridServiceProvider;
import appeng.blockentity.networking.ControllerBlockEntity;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;

public class PathingService implements IGridServiceProvider, appeng.api.networking.IGridService {
  private static final int AD_HOC_CHANNELS = 8;
  private final IGrid grid;
  private final Map<IGridNode, Integer> nodeUse = new HashMap<>();
  private final Map<IGridConnection, Integer> connectionUse = new HashMap<>();
  private final Set<IGridNode> withChannel = new HashSet<>();
  private boolean dirty = true;

  public PathingService(IGrid grid) { this.grid = grid; }

  @Override public void addNode(IGridNode node, CompoundTag savedData) { repath(); }
  @Override public void removeNode(IGridNode node) { repath(); }

  /** The grid's shape changed: channels are assigned anew when next asked for. */
  public void repath() { dirty = true; }

  public int getUsedChannels(IGridNode node) { update(); return nodeUse.getOrDefault(node, 0); }
  public int getUsedChannels(IGridConnection connection) { update(); return connectionUse.getOrDefault(connection, 0); }
  public boolean hasChannel(IGridNode node) { update(); return withChannel.contains(node); }

  private void update() {
    if (!dirty) return;
    dirty = false;
    nodeUse.clear();
    connectionUse.clear();
    withChannel.clear();
    List<IGridNode> roots = grid.getNodes().stream().filter(n -> n.getOwner() instanceof ControllerBlockEntity).toList();
    boolean adHoc = roots.isEmpty();
    if (adHoc && grid.getPivot() != null) roots = List.of(grid.getPivot());
    // Shortest routes: the connection each node was first reached by, in the order reached.
    Map<IGridNode, IGridConnection> via = new LinkedHashMap<>();
    Deque<IGridNode> todo = new ArrayDeque<>(roots);
    roots.forEach(r -> via.put(r, null));
    while (!todo.isEmpty()) {
      IGridNode node = todo.poll();
      if (node.hasFlag(GridFlags.CANNOT_CARRY) && via.get(node) != null) continue;
      for (IGridConnection c : node.getConnections()) {
        IGridNode other = c.getOtherSide(node);
        if (via.containsKey(other)) continue;
        via.put(other, c);
        todo.add(other);
      }
    }
    Map<IGridNode, Object> groups = multiblocks();
    Set<Object> served = new HashSet<>();
    for (IGridNode node : via.keySet()) {
      if (!node.hasFlag(GridFlags.REQUIRE_CHANNEL)) continue;
      Object group = groups.getOrDefault(node, node);
      if (served.contains(group)) continue;
      List<IGridNode> route = new ArrayList<>();
      for (IGridNode n = node; via.get(n) != null; n = via.get(n).getOtherSide(n)) route.add(n);
      boolean room = adHoc || route.stream().allMatch(n -> nodeUse.getOrDefault(n, 0) < n.getMaxChannels()
          && connectionUse.getOrDefault(via.get(n), 0) < ((appeng.me.GridConnection) via.get(n)).getMaxChannels());
      if (!room) continue;
      served.add(group);
      for (IGridNode n : route) {
        nodeUse.merge(n, 1, Integer::sum);
        connectionUse.merge(via.get(n), 1, Integer::sum);
      }
    }
    if (adHoc && served.size() > AD_HOC_CHANNELS) {
      served.clear();
      nodeUse.clear();
      connectionUse.clear();
    }
    for (IGridNode node : grid.getNodes()) if (served.contains(groups.getOrDefault(node, node))) withChannel.add(node);
  }

  /** Each multiblock node's group: the multiblock nodes joined to it through each other. */
  private Map<IGridNode, Object> multiblocks() {
    Map<IGridNode, Object> groups = new HashMap<>();
    for (IGridNode start : grid.getNodes()) {
      if (!start.hasFlag(GridFlags.MULTIBLOCK) || groups.containsKey(start)) continue;
      Deque<IGridNode> todo = new ArrayDeque<>(List.of(start));
      while (!todo.isEmpty()) {
        IGridNode n = todo.poll();
        if (groups.putIfAbsent(n, start) != null) continue;
        for (IGridConnection c : n.getConnections()) if (c.getOtherSide(n).hasFlag(GridFlags.MULTIBLOCK)) todo.add(c.getOtherSide(n));
      }
    }
    return groups;
  }
}
