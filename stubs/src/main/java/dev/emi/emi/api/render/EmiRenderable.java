// Stand-in for EMI's EmiRenderable: something EMI can draw at a place.
package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphics;

public interface EmiRenderable {
  void render(GuiGraphics draw, int x, int y, float delta);
}
