// Stand-in for AE2's MenuLocator: finds the host a menu is opened for.
package appeng.menu.locator;

import net.minecraft.world.entity.player.Player;

public interface MenuLocator {
  <T> T locate(Player player, Class<T> hostInterface);
}
