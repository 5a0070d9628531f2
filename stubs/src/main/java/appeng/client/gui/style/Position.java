// Stand-in for AE2's Position: a place in a screen given by distances from its left/top/right/bottom edges.
package appeng.client.gui.style;

import net.minecraft.client.renderer.Rect2i;

public class Position {
  private Integer left;
  private Integer top;
  private Integer right;
  private Integer bottom;

  public Integer getLeft() { return left; }
  public Integer getTop() { return top; }
  public Integer getRight() { return right; }
  public Integer getBottom() { return bottom; }

  /** The x of this position inside bounds: left from its left edge, or right back from its right edge. */
  public int resolveX(Rect2i bounds) {
    return bounds.getX() + (left != null ? left : right != null ? bounds.getWidth() - right : 0);
  }

  public int resolveY(Rect2i bounds) {
    return bounds.getY() + (top != null ? top : bottom != null ? bounds.getHeight() - bottom : 0);
  }
}
