// Stand-in for AE2's WirelessAccessPointScreen: shows the access point's range and power use.
package appeng.client.gui.implementations;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.core.localization.GuiText;
import appeng.menu.implementations.WirelessAccessPointMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class WirelessAccessPointScreen extends AEBaseScreen<WirelessAccessPointMenu> {
  public WirelessAccessPointScreen(WirelessAccessPointMenu menu, Inventory playerInventory, Component title, ScreenStyle style) {
    // Only the range text is set here, while AE2's own screen also fills in the power use text.
    super(menu, playerInventory, title, style);
  }

  @Override protected void updateBeforeRender() {
    super.updateBeforeRender();
    setTextContent("range", GuiText.WirelessRange.text(menu.getRange() / 10.0));
  }
}
