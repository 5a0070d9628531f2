// Stand-in for Minecraft's ByteBufCodecs: stream codecs for primitives, strings, NBT, collections and DFU codecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.VarInt;
import net.minecraft.network.VarLong;

public interface ByteBufCodecs {
  StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
  StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, v) -> buf.writeByte(v), ByteBuf::readByte);
  StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((buf, v) -> buf.writeShort(v), ByteBuf::readShort);
  StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
  StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
  StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
  StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(VarLong::write, VarLong::read);
  StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
  StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

  /** A var-int byte length, then the UTF-8 bytes. */
  StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
    // No length limit is checked on either side; Minecraft's STRING_UTF8 rejects strings longer
    // than 32767 characters.
    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
    VarInt.write(buf, bytes.length);
    buf.writeBytes(bytes);
  }, buf -> {
    byte[] bytes = new byte[VarInt.read(buf)];
    buf.readBytes(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  });

  StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
  /**
   * A tag that is not a compound decodes to an empty compound here; Minecraft's throws a
   * DecoderException.
   */
  StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> t instanceof CompoundTag c ? c : new CompoundTag(), t -> t);

  /** Sends a DFU codec's value as NBT. */
  static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
    return TAG.map(tag -> codec.parse(NbtOps.INSTANCE, tag).getOrThrow(e -> new IllegalStateException("Failed to decode: " + e)),
        value -> codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow(e -> new IllegalStateException("Failed to encode: " + e)));
  }

  static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
    return StreamCodec.of((buf, v) -> {
      buf.writeBoolean(v.isPresent());
      v.ifPresent(value -> codec.encode(buf, value));
    }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
  }

  /** A var-int count, then each element. */
  static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
    return StreamCodec.of((buf, c) -> {
      VarInt.write(buf, c.size());
      for (V v : c) element.encode(buf, v);
    }, buf -> {
      int size = VarInt.read(buf);
      C c = factory.apply(size);
      for (int i = 0; i < size; i++) c.add(element.decode(buf));
      return c;
    });
  }

  static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec.CodecOperation<B, V, C> collection(IntFunction<C> factory) {
    return element -> collection(factory, element);
  }

  static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
    return element -> collection(ArrayList::new, element);
  }
}
