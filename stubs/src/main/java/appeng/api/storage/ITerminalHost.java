// Stand-in for AE2's ITerminalHost: something a terminal menu opens on.
package appeng.api.storage;

import appeng.api.upgrades.IUpgradeableObject;

public interface ITerminalHost extends IUpgradeableObject {
  default MEStorage getInventory() { return null; }
}
