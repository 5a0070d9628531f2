// Stand-in for AE2's WidgetContainer: a screen's widgets by id, placed where the screen's style puts each id.
package appeng.client.gui;

import appeng.client.gui.style.ScreenStyle;
import appeng.client.gui.style.WidgetStyle;
import appeng.client.gui.widgets.AETextField;
import appeng.client.gui.widgets.Scrollbar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.Rect2i;

public class WidgetContainer {
  private final ScreenStyle style;
  private final Map<String, AbstractWidget> widgets = new LinkedHashMap<>();

  public WidgetContainer(ScreenStyle style) {
    this.style = style;
  }

  public void add(String id, AbstractWidget widget) {
    if (widgets.putIfAbsent(id, widget) != null) throw new IllegalStateException("Duplicate widget id: " + id);
  }

  public Scrollbar addScrollBar(String id, Scrollbar.Style scrollbarStyle) {
    Scrollbar scrollbar = new Scrollbar(scrollbarStyle);
    add(id, scrollbar);
    return scrollbar;
  }

  public AETextField addTextField(String id) {
    AETextField field = new AETextField();
    add(id, field);
    return field;
  }

  public AbstractWidget get(String id) { return widgets.get(id); }

  public Map<String, AbstractWidget> getWidgets() { return Collections.unmodifiableMap(widgets); }

  /** Places every widget as its id's style entry says; a widget whose id the style lacks is an error. */
  public void populateScreen(Rect2i bounds) {
    widgets.forEach((id, widget) -> {
      WidgetStyle ws = style.getWidget(id);
      if (ws.getWidth() > 0) widget.setWidth(ws.getWidth());
      if (ws.getHeight() > 0) widget.setHeight(ws.getHeight());
      widget.setPosition(ws.resolveX(bounds), ws.resolveY(bounds));
      if (ws.isHidden()) widget.visible = false;
    });
  }
}
