// Stand-in for AE2's Scrollbar: a vertical scroll position within a range.
package appeng.client.gui.widgets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class Scrollbar extends AbstractWidget {
  public static final Style BIG = new Style(12, 15);
  public static final Style SMALL = new Style(7, 15);
  private int minScroll;
  private int maxScroll;
  private int pageSize = 1;
  private int currentScroll;

  public Scrollbar(Style style) {
    super(0, 0, style.handleWidth(), style.handleHeight(), Component.empty());
  }

  public void setRange(int min, int max, int pageSize) {
    this.minScroll = min;
    this.maxScroll = max;
    this.pageSize = pageSize;
    setCurrentScroll(currentScroll);
  }

  public int getCurrentScroll() { return currentScroll; }
  public void setCurrentScroll(int scroll) { currentScroll = Math.max(minScroll, Math.min(maxScroll, scroll)); }
  public int getPageSize() { return pageSize; }

  /**
   * Neither track nor handle is drawn, and mouse dragging and wheel scrolling are not handled,
   * unlike AE2's scrollbar.
   */
  @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
  @Override protected void updateWidgetNarration(NarrationElementOutput output) {}

  public record Style(int handleWidth, int handleHeight) {}
}
