// Stand-in for Minecraft's AbstractWidget: a positioned, sized GUI element with a message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
  private int x;
  private int y;
  protected int width;
  protected int height;
  public boolean visible = true;
  public boolean active = true;
  private Component message;

  public AbstractWidget(int x, int y, int width, int height, Component message) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.message = message;
  }

  public int getX() { return x; }
  public int getY() { return y; }
  public void setX(int x) { this.x = x; }
  public void setY(int y) { this.y = y; }
  public void setPosition(int x, int y) { this.x = x; this.y = y; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }
  public Component getMessage() { return message; }
  public void setMessage(Component message) { this.message = message; }

  /**
   * Ignores active, while Minecraft's widget also needs active to be true, so an inactive but
   * visible widget still counts as under the mouse here.
   */
  public boolean isMouseOver(double mouseX, double mouseY) {
    return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
  }

  /**
   * Unlike Minecraft's widget, this keeps no hovered state and updates no tooltip before or after
   * drawing.
   */
  public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    if (visible) renderWidget(guiGraphics, mouseX, mouseY, partialTick);
  }

  protected abstract void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

  protected abstract void updateWidgetNarration(NarrationElementOutput output);
}
