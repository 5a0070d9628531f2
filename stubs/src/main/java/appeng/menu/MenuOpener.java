// Stand-in for AE2's MenuOpener: opens a menu type for the host a locator finds.
package appeng.menu;

import appeng.menu.implementations.MenuTypeBuilder;
import appeng.menu.locator.MenuLocator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

public final class MenuOpener {
  private MenuOpener() {}

  public static boolean open(MenuType<?> type, Player player, MenuLocator locator) {
    return MenuTypeBuilder.open(type, player, locator);
  }
}
