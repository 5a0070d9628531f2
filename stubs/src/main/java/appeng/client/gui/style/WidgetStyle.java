// Stand-in for AE2's WidgetStyle: where a screen's widget goes, its size and whether it is hidden.
package appeng.client.gui.style;

public class WidgetStyle extends Position {
  private int width;
  private int height;
  private boolean hidden;

  public int getWidth() { return width; }
  public int getHeight() { return height; }
  public boolean isHidden() { return hidden; }
}
