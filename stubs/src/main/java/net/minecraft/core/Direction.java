// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import com.mojang.serialization.Codec;

public enum Direction {
  DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

  /**
   * An unknown name throws from valueOf here, while Minecraft's codec returns a decode error.
   */
  public static final Codec<Direction> CODEC = Codec.STRING.xmap(s -> valueOf(s.toUpperCase(java.util.Locale.ROOT)), d -> d.getSerializedName());
  private final int x, y, z;

  Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

  public int getStepX() { return x; }
  public int getStepY() { return y; }
  public int getStepZ() { return z; }
  public Direction getOpposite() { return values()[ordinal() ^ 1]; }
  public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
  public String getName() { return getSerializedName(); }
}
