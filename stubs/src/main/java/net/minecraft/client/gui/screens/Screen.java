// Stand-in for Minecraft's Screen: a full-window GUI with its title, size, font and focused element; key-state queries.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
  /** Whether the player holds SHIFT (set by a run or test playing the keyboard). */
  public static boolean shiftDown;

  public static boolean hasShiftDown() { return shiftDown; }

  /** The item's tooltip: its name, then the lines its item adds, then NeoForge's ItemTooltipEvent. */
  public static java.util.List<Component> getTooltipFromItem(Minecraft minecraft, net.minecraft.world.item.ItemStack stack) {
    java.util.List<Component> lines = new java.util.ArrayList<>();
    lines.add(stack.getHoverName());
    if (!stack.isEmpty()) stack.getItem().appendHoverText(stack, net.minecraft.world.item.Item.TooltipContext.of(minecraft.level), lines, net.minecraft.world.item.TooltipFlag.NORMAL);
    net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(stack, minecraft.player, lines, net.minecraft.world.item.TooltipFlag.NORMAL));
    return lines;
  }

  protected final Component title;
  protected Minecraft minecraft;
  protected Font font;
  public int width;
  public int height;
  private AbstractWidget focused;

  protected Screen(Component title) { this.title = title; }

  public Component getTitle() { return title; }

  /** Called when the screen is opened or resized: sets the size, then lays the screen out. */
  public final void init(Minecraft minecraft, int width, int height) {
    this.minecraft = minecraft;
    this.font = minecraft.font;
    this.width = width;
    this.height = height;
    init();
  }

  protected void init() {}
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
  public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
  protected void setInitialFocus(AbstractWidget widget) { this.focused = widget; }
  public AbstractWidget getFocused() { return focused; }
  public void removed() {}

  public void onClose() {
    if (minecraft != null && minecraft.screen == this) minecraft.setScreen(null);
  }
}
