// Stand-in for AE2's StackSizeRenderer: draws a stack-size label on a slot (recorded).
package appeng.client.gui.me.common;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class StackSizeRenderer {
  private StackSizeRenderer() {}

  public static void renderSizeLabel(GuiGraphics guiGraphics, Font font, int xPos, int yPos, String text, boolean largeFonts) {
    guiGraphics.record("label " + text + " at " + xPos + "," + yPos);
  }
}
