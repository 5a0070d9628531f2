// Stand-in for Minecraft's FastColor: packed ARGB colour helpers.
package net.minecraft.util;

/**
 * The real ARGB32 also has helpers that build and blend colours, which this stub does not have.
 */
public final class FastColor {
  private FastColor() {}

  public static final class ARGB32 {
    private ARGB32() {}

    public static int opaque(int color) { return color | 0xFF000000; }
    public static int alpha(int color) { return color >>> 24; }
    public static int red(int color) { return color >> 16 & 0xFF; }
    public static int green(int color) { return color >> 8 & 0xFF; }
    public static int blue(int color) { return color & 0xFF; }
  }
}
