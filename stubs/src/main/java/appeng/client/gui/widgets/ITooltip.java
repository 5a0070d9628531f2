// Stand-in for AE2's ITooltip: a screen element with a hover tooltip over an area.
package appeng.client.gui.widgets;

import java.util.List;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;

public interface ITooltip {
  List<Component> getTooltipMessage();

  Rect2i getTooltipArea();

  boolean isTooltipAreaVisible();
}
