// Stand-in for AE2's ScreenStyle: a screen's layout read from its style JSON (background, images, widgets, slots, texts).
package appeng.client.gui.style;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScreenStyle {
  Blitter background;
  TerminalStyle terminalStyle;
  final Map<String, Blitter> images = new LinkedHashMap<>();
  final Map<String, WidgetStyle> widgets = new LinkedHashMap<>();
  final Map<String, SlotPosition> slots = new LinkedHashMap<>();
  final Map<String, Position> text = new LinkedHashMap<>();

  public Blitter getBackground() { return background; }
  public TerminalStyle getTerminalStyle() { return terminalStyle; }
  public Map<String, SlotPosition> getSlots() { return slots; }
  public Map<String, Position> getText() { return text; }
  public Map<String, WidgetStyle> getWidgets() { return widgets; }
  public Map<String, Blitter> getImages() { return images; }

  public Blitter getImage(String id) {
    Blitter image = images.get(id);
    if (image == null) throw new IllegalStateException("Screen is missing required image: " + id);
    return image;
  }

  public WidgetStyle getWidget(String id) {
    WidgetStyle widget = widgets.get(id);
    if (widget == null) throw new IllegalStateException("Screen is missing required widget: " + id);
    return widget;
  }
}
