// Stand-in for AE2's IWirelessAccessPoint: an access point wireless terminals connect through.
package appeng.api.implementations.blockentities;

import appeng.api.util.DimensionalBlockPos;

public interface IWirelessAccessPoint {
  DimensionalBlockPos getLocation();
  boolean isActive();
  double getRange();
}
