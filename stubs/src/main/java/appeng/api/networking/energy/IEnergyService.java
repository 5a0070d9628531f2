// Stand-in for AE2's IEnergyService: the grid's power.
package appeng.api.networking.energy;

import appeng.api.networking.IGridService;

public interface IEnergyService extends IGridService, IEnergySource {
  double getStoredPower();
  double getMaxStoredPower();
  boolean isNetworkPowered();
}
