// Stand-in for AE2's MEStorageScreen: an ME terminal screen, sized by its terminalStyle, with search, scrollbar and panels.
package appeng.client.gui.me.common;

import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.style.Blitter;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.style.TerminalStyle;
import appeng.client.gui.widgets.AETextField;
import appeng.client.gui.widgets.Scrollbar;
import appeng.menu.me.common.MEStorageMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MEStorageScreen<C extends MEStorageMenu> extends AEBaseScreen<C> {
  private static final int DEFAULT_ROWS = 5;
  protected final TerminalStyle terminalStyle;
  protected final Repo repo = new Repo();
  protected final AETextField searchField;
  protected final Scrollbar scrollbar;
  private final int rows;

  public MEStorageScreen(C menu, Inventory playerInventory, Component title, ScreenStyle style) {
    super(menu, playerInventory, title, style);
    this.terminalStyle = style.getTerminalStyle();
    if (terminalStyle == null) throw new IllegalStateException("Cannot construct screen without a terminalStyle");
    // Rows are fixed at five, or the style's maxRows if that is smaller, whereas AE2 fits the row
    // count to the window height and the terminal size setting.
    rows = terminalStyle.getMaxRows() == null ? DEFAULT_ROWS : Math.min(DEFAULT_ROWS, terminalStyle.getMaxRows());
    imageWidth = terminalStyle.getHeader().getSrcWidth();
    imageHeight = terminalStyle.getScreenHeight(rows);
    searchField = widgets.addTextField("search");
    scrollbar = widgets.addScrollBar("scrollbar", Scrollbar.BIG);
    if (terminalStyle.isSupportsAutoCrafting()) widgets.add("craftingStatus", new Panel());
    setTextContent("entriesShown", Component.empty());
  }

  /** The terminal is drawn from its style: header, the rows of the item grid, then the bottom part. */
  @Override public void drawBG(GuiGraphics guiGraphics, int offsetX, int offsetY, int mouseX, int mouseY, float partialTicks) {
    int y = offsetY + blit(guiGraphics, terminalStyle.getHeader(), offsetX, offsetY);
    for (int row = 0; row < rows; row++) {
      Blitter part = row == 0 ? terminalStyle.getFirstRow() : row == rows - 1 ? terminalStyle.getLastRow() : terminalStyle.getRow();
      y += blit(guiGraphics, part, offsetX, y);
    }
    blit(guiGraphics, terminalStyle.getBottom(), offsetX, y);
  }

  private static int blit(GuiGraphics guiGraphics, Blitter part, int x, int y) {
    part.copy().dest(x, y).blit(guiGraphics);
    return part.getSrcHeight();
  }
}
