// Stand-in for EMI's WidgetHolder: collects the widgets of a recipe display.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;

public interface WidgetHolder {
  int getWidth();

  int getHeight();

  <T extends Widget> T add(T widget);

  default SlotWidget addSlot(EmiIngredient stack, int x, int y) { return add(new SlotWidget(stack, x, y)); }

  default TextureWidget addTexture(EmiTexture texture, int x, int y) { return add(new TextureWidget(texture, x, y)); }
}
