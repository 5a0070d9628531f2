// Stand-in for AE2's UpgradeableMenu: a menu over an upgradeable host; subclasses set up their slots in setupConfig.
package appeng.menu.implementations;

import appeng.api.upgrades.IUpgradeableObject;
import appeng.menu.AEBaseMenu;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/**
 * Unlike AE2's, this stub syncs no host settings, such as redstone mode, to the client.
 */
public abstract class UpgradeableMenu<T extends IUpgradeableObject> extends AEBaseMenu {
  private final T host;

  public UpgradeableMenu(MenuType<?> menuType, int id, Inventory playerInventory, T host) {
    super(menuType, id, playerInventory, host);
    this.host = host;
    setupConfig();
    setupUpgrades();
    createPlayerInventorySlots(playerInventory);
  }

  public T getHost() { return host; }

  protected void setupConfig() {}

  protected void setupUpgrades() {
    var upgrades = host.getUpgrades();
    for (int i = 0; i < upgrades.size(); i++) addSlot(new appeng.menu.slot.AppEngSlot(upgrades, i), appeng.menu.SlotSemantics.UPGRADE);
  }
}
