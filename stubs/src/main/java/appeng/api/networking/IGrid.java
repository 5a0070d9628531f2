// Stand-in for AE2's IGrid: the nodes joined by connections, and the grid's services.
package appeng.api.networking;

import appeng.api.networking.crafting.ICraftingService;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.storage.IStorageService;
import appeng.api.networking.ticking.ITickManager;
import java.util.Set;

public interface IGrid {
  <C extends IGridService> C getService(Class<C> serviceClass);
  Set<IGridNode> getNodes();
  IGridNode getPivot();
  boolean isEmpty();

  default ITickManager getTickManager() { return getService(ITickManager.class); }
  default IEnergyService getEnergyService() { return getService(IEnergyService.class); }
  default IStorageService getStorageService() { return getService(IStorageService.class); }
  default ICraftingService getCraftingService() { return getService(ICraftingService.class); }

  /** The nodes whose owner is of that class. */
  default Iterable<IGridNode> getMachineNodes(Class<?> machineClass) {
    return getNodes().stream().filter(node -> machineClass.isInstance(node.getOwner())).toList();
  }
}
