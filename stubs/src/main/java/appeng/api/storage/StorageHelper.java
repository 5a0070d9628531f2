// Stand-in for AE2's StorageHelper: inserting into storage paid for with grid power.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public final class StorageHelper {
  private StorageHelper() {}

  public static long poweredInsert(IEnergySource energy, MEStorage inv, AEKey what, long amount, IActionSource source) {
    return poweredInsert(energy, inv, what, amount, source, Actionable.MODULATE);
  }

  /** Inserts as much as the storage takes and the power (1 AE per unit) pays for. */
  public static long poweredInsert(IEnergySource energy, MEStorage inv, AEKey what, long amount, IActionSource source, Actionable mode) {
    long fits = inv.insert(what, amount, Actionable.SIMULATE, source);
    long paid = (long) energy.extractAEPower(fits, Actionable.SIMULATE, PowerMultiplier.CONFIG);
    long n = Math.min(fits, paid);
    if (n <= 0 || mode == Actionable.SIMULATE) return Math.max(n, 0);
    energy.extractAEPower(n, Actionable.MODULATE, PowerMultiplier.CONFIG);
    return inv.insert(what, n, Actionable.MODULATE, source);
  }
}
