// Stand-in for AE2's IStorageService: the grid's merged storage.
package appeng.api.networking.storage;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridService;
import appeng.api.storage.MEStorage;

public interface IStorageService extends IGridService {
  MEStorage getInventory();

  /** Mounts again the storages that the node's provider offers. */
  void refreshNodeStorageProvider(IGridNode node);
}
