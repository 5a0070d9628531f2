// Stand-in for AE2's EnergyService: a grid power source that always grants what is asked.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IEnergyService;

public class EnergyService implements IEnergyService {
  @Override public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) { return amount; }
  @Override public double getStoredPower() { return Double.MAX_VALUE / 2; }
  @Override public double getMaxStoredPower() { return Double.MAX_VALUE / 2; }
  @Override public boolean isNetworkPowered() { return true; }
}
