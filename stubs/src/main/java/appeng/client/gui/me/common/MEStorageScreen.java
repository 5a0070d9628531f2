// Stand-in for AE2's MEStorageScreen: an ME terminal screen, sized by its terminalStyle, with search, scrollbar and panels.
package appeng.client.gui.me.common;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.style.TerminalStyle;
import appeng.client.gui.widgets.AETextField;
import appeng.client.gui.widgets.Scrollbar;
import appeng.menu.me.common.MEStorageMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MEStorageScreen<C extends MEStorageMenu> extends AEBaseScreen<C> {
  private static final int DEFAULT_ROWS = 5;
  protected final TerminalStyle terminalStyle;
  protected final Repo repo = new Repo();
  protected final AETextField searchField;
  protected final Scrollbar scrollbar;

  public MEStorageScreen(C menu, Inventory playerInventory, Component title, ScreenStyle style) {
    super(menu, playerInventory, title, style);
    this.terminalStyle = style.getTerminalStyle();
    if (terminalStyle == null) throw new IllegalStateException("Cannot construct screen without a terminalStyle");
    int rows = terminalStyle.getMaxRows() == null ? DEFAULT_ROWS : Math.min(DEFAULT_ROWS, terminalStyle.getMaxRows());
    imageWidth = terminalStyle.getHeader().getSrcWidth();
    imageHeight = terminalStyle.getScreenHeight(rows);
    searchField = widgets.addTextField("search");
    scrollbar = widgets.addScrollBar("scrollbar", Scrollbar.BIG);
    if (terminalStyle.isSupportsAutoCrafting()) widgets.add("craftingStatus", new Panel());
    setTextContent("entriesShown", Component.empty());
  }
}
