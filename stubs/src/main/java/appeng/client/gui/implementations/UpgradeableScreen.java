// Stand-in for AE2's UpgradeableScreen: a screen with the upgrades panel .
package appeng.client.gui.implementations;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.menu.implementations.UpgradeableMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class UpgradeableScreen<T extends UpgradeableMenu<?>> extends AEBaseScreen<T> {
  public UpgradeableScreen(T menu, Inventory playerInventory, Component title, ScreenStyle style) {
    super(menu, playerInventory, title, style);
    widgets.add("upgrades", new Panel());
  }
}
