// Stand-in for AE2's AEBaseScreen: a menu screen laid out by its ScreenStyle (size, widgets by id, slots by semantic, texts).
package appeng.client.gui;

import appeng.client.gui.style.Blitter;
import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.style.SlotPosition;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantic;
import appeng.menu.SlotSemantics;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public abstract class AEBaseScreen<T extends AEBaseMenu> extends AbstractContainerScreen<T> {
  protected final ScreenStyle style;
  protected final WidgetContainer widgets;
  private final Map<String, Component> textContent = new LinkedHashMap<>();

  public AEBaseScreen(T menu, Inventory playerInventory, Component title, ScreenStyle style) {
    super(menu, playerInventory, title);
    this.style = style;
    this.widgets = new WidgetContainer(style);
    Blitter background = style.getBackground();
    if (background != null) {
      imageWidth = background.getSrcWidth();
      imageHeight = background.getSrcHeight();
    }
    widgets.add("verticalToolbar", new Panel());
  }

  public ScreenStyle getStyle() { return style; }
  public WidgetContainer getWidgets() { return widgets; }
  public Map<String, Component> getTextContent() { return textContent; }

  @Override protected void init() {
    super.init();
    widgets.populateScreen(new Rect2i(leftPos, topPos, imageWidth, imageHeight));
    positionSlots();
  }

  /** Places each menu slot with a semantic where the style puts that semantic; upgrade slots go in the upgrades panel. */
  private void positionSlots() {
    Map<SlotSemantic, Integer> indexInGroup = new HashMap<>();
    Rect2i bounds = new Rect2i(0, 0, imageWidth, imageHeight);
    for (Slot slot : menu.slots) {
      SlotSemantic semantic = menu.getSlotSemantic(slot);
      if (semantic == null || semantic == SlotSemantics.UPGRADE) continue;
      SlotPosition position = style.getSlots().get(semantic.id());
      if (position == null) throw new IllegalStateException("Screen style has no position for slots " + semantic.id());
      int[] offset = position.offset(indexInGroup.merge(semantic, 1, Integer::sum) - 1);
      slot.x = position.resolveX(bounds) + offset[0];
      slot.y = position.resolveY(bounds) + offset[1];
    }
  }

  protected void updateBeforeRender() {}

  @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    updateBeforeRender();
    super.render(guiGraphics, mouseX, mouseY, partialTick);
    drawFG(guiGraphics, leftPos, topPos, mouseX, mouseY);
    for (AbstractWidget widget : widgets.getWidgets().values()) widget.render(guiGraphics, mouseX, mouseY, partialTick);
  }

  @Override protected final void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
    drawBG(guiGraphics, leftPos, topPos, mouseX, mouseY, partialTick);
  }

  public void drawBG(GuiGraphics guiGraphics, int offsetX, int offsetY, int mouseX, int mouseY, float partialTicks) {
    Blitter background = style.getBackground();
    if (background != null) background.copy().dest(offsetX, offsetY).blit(guiGraphics);
  }

  public void drawFG(GuiGraphics guiGraphics, int offsetX, int offsetY, int mouseX, int mouseY) {}

  protected void fillRect(GuiGraphics guiGraphics, Rect2i rect, int color) {
    guiGraphics.fill(rect.getX(), rect.getY(), rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), color);
  }

  /**
   * Texts set here are only kept in the map for reading back; this stub draws none of them, unlike
   * AE2, which draws each entry at the position the style gives its id.
   */
  protected void setTextContent(String id, Component content) { textContent.put(id, content); }

  /** A panel AE2 itself draws (toolbars, upgrade and toolbox panels): placed by its style entry, draws nothing here. */
  protected static class Panel extends AbstractWidget {
    public Panel() { super(0, 0, 0, 0, Component.empty()); }

    @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
    @Override protected void updateWidgetNarration(NarrationElementOutput output) {}
  }
}
