// Stand-in for AE2's IconButton: a small button drawn as an icon, optionally half size and without background.
package appeng.client.gui.widgets;

import appeng.client.gui.Icon;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class IconButton extends AbstractWidget {
  private final Runnable onPress;
  private boolean halfSize;
  private boolean disableBackground;

  protected IconButton(Runnable onPress) {
    super(0, 0, 16, 16, Component.empty());
    this.onPress = onPress;
  }

  public void onPress() { onPress.run(); }

  public void setHalfSize(boolean halfSize) {
    this.halfSize = halfSize;
    setWidth(halfSize ? 8 : 16);
    setHeight(halfSize ? 8 : 16);
  }

  public boolean isHalfSize() { return halfSize; }
  public void setDisableBackground(boolean disableBackground) { this.disableBackground = disableBackground; }
  public boolean isDisableBackground() { return disableBackground; }

  protected abstract Icon getIcon();

  /**
   * The icon and background are never drawn here, unlike AE2's button, which draws them.
   */
  @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
  @Override protected void updateWidgetNarration(NarrationElementOutput output) {}
}
