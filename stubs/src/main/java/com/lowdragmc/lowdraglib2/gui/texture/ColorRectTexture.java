// Stand-in for LDLib2's ColorRectTexture: a plain coloured rectangle.
package com.lowdragmc.lowdraglib2.gui.texture;
public class ColorRectTexture extends TransformTexture {
    public final int color;
    public ColorRectTexture(int color) { this.color = color; }
    @Override public String toString() { return "rect#" + Integer.toHexString(color); }
}
