// Stand-in for EMI's Widget: one element of a recipe's display.
package dev.emi.emi.api.widget;

public abstract class Widget {
  public final int x;
  public final int y;

  protected Widget(int x, int y) {
    this.x = x;
    this.y = y;
  }
}
