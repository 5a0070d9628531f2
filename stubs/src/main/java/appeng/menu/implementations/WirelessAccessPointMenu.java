// Stand-in for AE2's WirelessAccessPointMenu: the access point's booster slot and its range, synced to the client.
package appeng.menu.implementations;

import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.menu.AEBaseMenu;
import appeng.menu.guisync.GuiSync;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

public class WirelessAccessPointMenu extends AEBaseMenu {
  private final WirelessAccessPointBlockEntity host;
  @GuiSync(1)
  public long range;

  public WirelessAccessPointMenu(MenuType<?> type, int id, Inventory playerInventory, WirelessAccessPointBlockEntity host) {
    super(type, id, playerInventory, host);
    this.host = host;
    createPlayerInventorySlots(playerInventory);
  }

  /** The range in tenths of a block. */
  public long getRange() { return range; }

  @Override public void broadcastChanges() {
    range = (long) (10 * host.getRange());
    super.broadcastChanges();
  }
}
