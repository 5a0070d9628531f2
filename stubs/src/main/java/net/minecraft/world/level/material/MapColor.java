// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public record MapColor(int id) {
  public static final MapColor NONE = new MapColor(0);
  public static final MapColor STONE = new MapColor(11);
}
