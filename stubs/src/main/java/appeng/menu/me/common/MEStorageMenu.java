// Stand-in for AE2's MEStorageMenu: a terminal menu over an ME storage host.
package appeng.menu.me.common;

import appeng.api.storage.ITerminalHost;
import appeng.menu.AEBaseMenu;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class MEStorageMenu extends AEBaseMenu {
  private final ITerminalHost host;

  public MEStorageMenu(MenuType<?> menuType, int id, Inventory ip, ITerminalHost host) {
    super(menuType, id, ip, host);
    this.host = host;
    createPlayerInventorySlots(ip);
  }

  public ITerminalHost getHost() { return host; }
}
