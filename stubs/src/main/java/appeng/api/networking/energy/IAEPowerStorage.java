// Stand-in for AE2's IAEPowerStorage: a node service that stores AE power for its grid (energy cells).
package appeng.api.networking.energy;

import appeng.api.config.Actionable;

public interface IAEPowerStorage extends IEnergySource {
  double getAECurrentPower();
  double getAEMaxPower();

  /** Adds power; returns what did not fit. */
  double injectAEPower(double amount, Actionable mode);
}
