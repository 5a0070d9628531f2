// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
  public static final BlockPos ZERO = new BlockPos(0, 0, 0);
  /** [x, y, z] */
  public static final com.mojang.serialization.Codec<BlockPos> CODEC = com.mojang.serialization.Codec.INT.listOf()
      .xmap(l -> new BlockPos(l.get(0), l.get(1), l.get(2)), p -> java.util.List.of(p.x, p.y, p.z));
  public static final net.minecraft.network.codec.StreamCodec<io.netty.buffer.ByteBuf, BlockPos> STREAM_CODEC =
      net.minecraft.network.codec.ByteBufCodecs.LONG.map(BlockPos::of, BlockPos::asLong);

  public int getX() { return x; }
  public int getY() { return y; }
  public int getZ() { return z; }

  public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

  /** Every position in the box between the two corners. */
  public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
    // Builds new positions eagerly with z changing fastest, while Minecraft yields them lazily
    // from one reused mutable position with x fastest.
    java.util.List<BlockPos> out = new java.util.ArrayList<>();
    for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++)
      for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
        for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++) out.add(new BlockPos(x, y, z));
    return out;
  }
  public BlockPos relative(Direction direction) { return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ()); }
  public BlockPos relative(Direction direction, int distance) { return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance); }

  /** Packs the position into one long: 26 bits x, 26 bits z, 12 bits y. */
  public long asLong() { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }
  public static BlockPos of(long packed) { return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38)); }
}
