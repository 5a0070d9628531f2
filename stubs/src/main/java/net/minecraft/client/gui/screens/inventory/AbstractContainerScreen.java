// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, drawing its background and slots.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
  protected final T menu;
  protected final Inventory playerInventory;
  protected int imageWidth = 176;
  protected int imageHeight = 166;
  protected int leftPos;
  protected int topPos;
  protected int titleLabelX = 8;
  protected int titleLabelY = 6;
  protected int inventoryLabelX = 8;
  protected int inventoryLabelY;
  protected Slot hoveredSlot;

  public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
    super(title);
    this.menu = menu;
    this.playerInventory = playerInventory;
    this.inventoryLabelY = imageHeight - 94;
  }

  public T getMenu() { return menu; }
  public int getXSize() { return imageWidth; }
  public int getYSize() { return imageHeight; }
  public int getGuiLeft() { return leftPos; }
  public int getGuiTop() { return topPos; }

  @Override protected void init() {
    leftPos = (width - imageWidth) / 2;
    topPos = (height - imageHeight) / 2;
  }

  /**
   * Draws only the background and the slots, while Minecraft's screen also draws widgets, labels,
   * the carried item and the slot highlight, and it sets hoveredSlot, which this never sets.
   */
  @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    renderBg(guiGraphics, partialTick, mouseX, mouseY);
    for (Slot slot : menu.slots) renderSlot(guiGraphics, slot);
  }

  protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

  /** Draws the slot's stack at the slot's place in the screen. */
  protected void renderSlot(GuiGraphics guiGraphics, Slot slot) {
    // The slot's own x and y are recorded without leftPos and topPos, because the game translates
    // the pose by them first.
    if (slot.hasItem()) guiGraphics.renderItem(slot.getItem(), slot.x, slot.y);
  }

  protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {}

  /**
   * Gives only the item's toString, while Minecraft's screen returns the item's full tooltip.
   */
  protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
    return new ArrayList<>(List.of(Component.literal(String.valueOf(stack.getItem()))));
  }

  /**
   * Does nothing here, while Minecraft's screen hands the click to the game mode, which changes
   * the menu.
   */
  protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType clickType) {}

  /** A click on a slot clicks that slot: a pick-up click, or a quick move with shift held. */
  @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // The hit square is 16x16 here, while Minecraft's slot test reaches one pixel further on each
    // side and also handles drags, double clicks and clicks outside the GUI.
    for (Slot slot : List.copyOf(menu.slots)) {
      double x = mouseX - leftPos - slot.x, y = mouseY - topPos - slot.y;
      if (x < 0 || x >= 16 || y < 0 || y >= 16) continue;
      slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
      return true;
    }
    return super.mouseClicked(mouseX, mouseY, button);
  }
}
