// Stand-in for AE2's IStorageProvider: a node service that mounts its storages (a drive's cells) into the grid's storage.
package appeng.api.storage;

import appeng.api.networking.IManagedGridNode;

public interface IStorageProvider {
  void mountInventories(IStorageMounts storageMounts);

  /** Tells the node's grid that the mounted storages changed. */
  static void requestUpdate(IManagedGridNode node) {
    node.ifPresent((grid, n) -> grid.getStorageService().refreshNodeStorageProvider(n));
  }
}
