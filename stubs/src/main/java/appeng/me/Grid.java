// Stand-in for AE2's Grid: a set of connected nodes and one instance of each grid service.
package appeng.me;

import appeng.api.networking.GridServices;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridService;
import appeng.api.networking.IGridServiceProvider;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.storage.IStorageService;
import appeng.api.networking.ticking.ITickManager;
import appeng.me.service.CraftingService;
import appeng.me.service.EnergyService;
import appeng.me.service.PathingService;
import appeng.me.service.StorageService;
import appeng.me.service.TickManagerService;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Grid implements IGrid {
  private final Set<IGridNode> nodes = new LinkedHashSet<>();
  private final Map<Class<?>, IGridService> services = new LinkedHashMap<>();

  public Grid() {
    services.put(IEnergyService.class, new EnergyService(this));
    services.put(IStorageService.class, new StorageService(this));
    services.put(ITickManager.class, new TickManagerService());
    services.put(ICraftingService.class, new CraftingService(this));
    services.put(PathingService.class, new PathingService(this));
    GridServices.all().forEach((api, impl) -> {
      try {
        // Only a no-argument constructor is used, so a registered service whose constructor takes
        // the grid or other services fails here, whereas AE2 passes those in as arguments.
        var constructor = impl.getDeclaredConstructor();
        constructor.setAccessible(true);
        services.put(api, (IGridService) constructor.newInstance());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create grid service " + impl, e);
      }
    });
    appeng.hooks.ticking.TickHandler.instance().addNetwork(this);
  }

  /** The end of a server tick: each service does its per-tick work (the tick manager ticks its devices). */
  public void onServerEndTick() {
    for (IGridService s : services.values()) if (s instanceof IGridServiceProvider p) p.onServerEndTick();
  }

  @SuppressWarnings("unchecked")
  @Override public <C extends IGridService> C getService(Class<C> serviceClass) { return (C) services.get(serviceClass); }
  @Override public Set<IGridNode> getNodes() { return nodes; }
  @Override public IGridNode getPivot() { return nodes.isEmpty() ? null : nodes.iterator().next(); }
  @Override public boolean isEmpty() { return nodes.isEmpty(); }

  void add(GridNode node) {
    if (!nodes.add(node)) return;
    node.setGrid(this);
    for (IGridService s : services.values()) if (s instanceof IGridServiceProvider p) p.addNode(node, null);
  }

  void remove(GridNode node) {
    if (!nodes.remove(node)) return;
    for (IGridService s : services.values()) if (s instanceof IGridServiceProvider p) p.removeNode(node);
    if (nodes.isEmpty()) appeng.hooks.ticking.TickHandler.instance().removeNetwork(this);
  }
}
