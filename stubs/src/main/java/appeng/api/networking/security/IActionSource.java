// Stand-in for AE2's IActionSource: who performs a storage or crafting action.
package appeng.api.networking.security;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;

public interface IActionSource {
  Optional<Player> player();
  Optional<IActionHost> machine();

  static IActionSource empty() { return of(null, null); }
  static IActionSource ofMachine(IActionHost host) { return of(null, host); }

  private static IActionSource of(Player player, IActionHost host) {
    return new IActionSource() {
      @Override public Optional<Player> player() { return Optional.ofNullable(player); }
      @Override public Optional<IActionHost> machine() { return Optional.ofNullable(host); }
    };
  }
}
