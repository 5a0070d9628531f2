// Stand-in for AE2's ManagedGridNode: collects a node's setup and creates the node when its owner is ready.
package appeng.me;

import appeng.api.networking.GridFlags;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IManagedGridNode;
import appeng.api.util.AEColor;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ManagedGridNode implements IManagedGridNode {
  private final Object owner;
  private final IGridNodeListener<?> listener;
  private final Map<Class<?>, Object> services = new LinkedHashMap<>();
  private Set<GridFlags> flags = EnumSet.noneOf(GridFlags.class);
  private Set<Direction> exposedOnSides = EnumSet.allOf(Direction.class);
  private double idlePowerUsage = 1.0;
  private boolean inWorld = true;
  private ItemStack visual = ItemStack.EMPTY;
  private GridNode node;

  public ManagedGridNode(Object owner, IGridNodeListener<?> listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override public IManagedGridNode setFlags(GridFlags... flags) { this.flags = flags.length == 0 ? EnumSet.noneOf(GridFlags.class) : EnumSet.copyOf(List.of(flags)); return this; }
  @Override public IManagedGridNode setExposedOnSides(Set<Direction> sides) {
    this.exposedOnSides = sides;
    if (node instanceof InWorldGridNode n) n.setExposedOnSides(sides);
    return this;
  }
  @Override public IManagedGridNode setIdlePowerUsage(double usage) { this.idlePowerUsage = usage; if (node != null) node.setIdlePowerUsage(usage); return this; }
  @Override public IManagedGridNode setVisualRepresentation(ItemStack stack) { this.visual = stack; return this; }
  @Override public IManagedGridNode setInWorldNode(boolean inWorld) { this.inWorld = inWorld; return this; }
  /**
   * This stub drops the name; AE2 keeps it as the key under which the node's data is saved and
   * loaded.
   */
  @Override public IManagedGridNode setTagName(String name) { return this; }
  /**
   * This stub ignores the color; AE2 stores it and applies it to the node's grid color.
   */
  @Override public IManagedGridNode setGridColor(AEColor color) { return this; }
  @Override public <T> IManagedGridNode addService(Class<T> serviceClass, T service) { services.put(serviceClass, service); return this; }


  @Override public void create(Level level, BlockPos pos) {
    if (node != null) return;
    node = inWorld && pos != null ? new InWorldGridNode(level, pos, owner, listener, services, flags) : new GridNode(level, owner, listener, services, flags);
    node.setIdlePowerUsage(idlePowerUsage);
    if (node instanceof InWorldGridNode n) n.setExposedOnSides(exposedOnSides);
    node.markReady();
  }

  @Override public void destroy() {
    if (node != null) node.destroy();
    node = null;
  }

  @Override public IGridNode getNode() { return node; }
  @Override public IGrid getGrid() { return node == null ? null : node.getGrid(); }
  @Override public boolean isReady() { return node != null; }
  @Override public boolean isActive() { return node != null && node.isActive(); }
  @Override public boolean isOnline() { return node != null && node.isOnline(); }
  @Override public boolean isPowered() { return node != null && node.isPowered(); }
  @Override public boolean hasGridBooted() { return node != null && node.getGrid() != null; }
}
