// Stand-in for AE2's MEStorage: insert into, extract from and list a store of keys.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import net.minecraft.network.chat.Component;

public interface MEStorage {
  default boolean isPreferredStorageFor(AEKey what, IActionSource source) { return false; }
  default long insert(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }
  default long extract(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }
  default void getAvailableStacks(KeyCounter out) {}
  default KeyCounter getAvailableStacks() { KeyCounter out = new KeyCounter(); getAvailableStacks(out); return out; }
  /**
   * This stub describes any storage by its class's simple name, whereas AE2 leaves getDescription
   * for each storage to give.
   */
  default Component getDescription() { return Component.literal(getClass().getSimpleName()); }

  static void checkPreconditions(AEKey what, long amount, Actionable mode, IActionSource source) {
    java.util.Objects.requireNonNull(what, "what");
    java.util.Objects.requireNonNull(mode, "mode");
    java.util.Objects.requireNonNull(source, "source");
    if (amount < 0) throw new IllegalArgumentException("amount must be non-negative");
  }
}
