// Stand-in for Minecraft's Mth: small math helpers.
package net.minecraft.util;

public final class Mth {
  public static final float PI = (float) Math.PI;
  public static final float DEG_TO_RAD = PI / 180.0F;
  public static final float RAD_TO_DEG = 180.0F / PI;

  private Mth() {}

  public static float sqrt(float value) { return (float) Math.sqrt(value); }
  /**
   * Minecraft's Mth.sin and cos read a precomputed table, so their results differ slightly from
   * these exact Math ones.
   */
  public static float sin(float value) { return (float) Math.sin(value); }
  public static float cos(float value) { return (float) Math.cos(value); }

  public static int floor(double value) { return (int) Math.floor(value); }
  public static int ceil(double value) { return (int) Math.ceil(value); }
  public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
  public static long clamp(long value, long min, long max) { return Math.min(Math.max(value, min), max); }
  public static float clamp(float value, float min, float max) { return Math.min(Math.max(value, min), max); }
  public static double clamp(double value, double min, double max) { return Math.min(Math.max(value, min), max); }
  public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
  public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
}
