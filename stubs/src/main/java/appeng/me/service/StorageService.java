// Stand-in for AE2's StorageService: the grid's storage, one store of keys.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

public class StorageService implements IStorageService {
  private final KeyCounter stored = new KeyCounter();
  private final MEStorage inventory = new MEStorage() {
    @Override public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
      if (mode == Actionable.MODULATE) stored.add(what, amount);
      return amount;
    }

    @Override public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
      long taken = Math.min(amount, stored.get(what));
      if (mode == Actionable.MODULATE) { stored.remove(what, taken); stored.removeZeros(); }
      return taken;
    }

    @Override public void getAvailableStacks(KeyCounter out) { out.addAll(stored); }
  };

  @Override public MEStorage getInventory() { return inventory; }
}
