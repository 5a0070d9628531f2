// Stand-in for AE2's UpgradeableScreen: a screen with the upgrades panel, which holds the menu's upgrade slots in a column.
package appeng.client.gui.implementations;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.menu.SlotSemantics;
import appeng.menu.implementations.UpgradeableMenu;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class UpgradeableScreen<T extends UpgradeableMenu<?>> extends AEBaseScreen<T> {
  private final Panel upgrades = new Panel();

  public UpgradeableScreen(T menu, Inventory playerInventory, Component title, ScreenStyle style) {
    super(menu, playerInventory, title, style);
    widgets.add("upgrades", upgrades);
  }

  /** Lays the upgrade slots out down the panel, where the style puts it, so the installed cards show there. */
  @Override protected void init() {
    super.init();
    List<Slot> slots = menu.getSlots(SlotSemantics.UPGRADE);
    for (int i = 0; i < slots.size(); i++) {
      slots.get(i).x = upgrades.getX() - leftPos + 5;
      slots.get(i).y = upgrades.getY() - topPos + 5 + i * 18;
    }
  }
}
