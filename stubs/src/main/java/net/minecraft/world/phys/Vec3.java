// Stand-in for Minecraft's Vec3: a position in a level.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
  public double distanceTo(Vec3 o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }
}
