// Stand-in for Minecraft's GlobalPos: a dimension and a block position.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Fewer than three pos ints throw here and extra ones are ignored; the game's codec reports an
 * error for any length but three.
 */
public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
  /** {"dimension": "ns:id", "pos": [x, y, z]} */
  public static final com.mojang.serialization.Codec<GlobalPos> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
      net.minecraft.resources.ResourceLocation.CODEC.fieldOf("dimension").forGetter(g -> g.dimension().location()),
      com.mojang.serialization.Codec.INT.listOf().fieldOf("pos").forGetter(g -> java.util.List.of(g.pos().getX(), g.pos().getY(), g.pos().getZ()))
  ).apply(i, (dim, p) -> new GlobalPos(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, dim), new BlockPos(p.get(0), p.get(1), p.get(2)))));
  public static final net.minecraft.network.codec.StreamCodec<io.netty.buffer.ByteBuf, GlobalPos> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.of(
      (buf, g) -> { net.minecraft.resources.ResourceLocation.STREAM_CODEC.encode(buf, g.dimension().location()); buf.writeLong(g.pos().asLong()); },
      buf -> new GlobalPos(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.ResourceLocation.STREAM_CODEC.decode(buf)), BlockPos.of(buf.readLong())));

  public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
}
