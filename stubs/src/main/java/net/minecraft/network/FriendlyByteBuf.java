// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf with var-ints, strings, enums and NBT.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.SwappedByteBuf;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteOrder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends SwappedByteBuf {
  private final ByteBuf source;

  /** Delegates every ByteBuf call to source: netty's swapping wrapper around a swapped view reads and writes in source's own order. */
  public FriendlyByteBuf(ByteBuf source) {
    super(source.order(source.order() == ByteOrder.BIG_ENDIAN ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN));
    this.source = source;
  }

  public ByteBuf source() { return source; }

  public FriendlyByteBuf writeVarInt(int value) { VarInt.write(this, value); return this; }
  public int readVarInt() { return VarInt.read(this); }
  public FriendlyByteBuf writeVarLong(long value) { VarLong.write(this, value); return this; }
  public long readVarLong() { return VarLong.read(this); }

  public FriendlyByteBuf writeUtf(String value) { ByteBufCodecs.STRING_UTF8.encode(this, value); return this; }
  public String readUtf() { return ByteBufCodecs.STRING_UTF8.decode(this); }

  public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
  public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

  /** Writes a tag; null is written as the end tag. */
  public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(this, tag); return this; }

  /** Reads a compound tag; null if the end tag was written. */
  public CompoundTag readNbt() { return readNbt(this) instanceof CompoundTag c ? c : null; }

  public static void writeNbt(ByteBuf buf, Tag tag) {
    try {
      NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new DataOutputStream(new ByteBufOutputStream(buf)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static Tag readNbt(ByteBuf buf) {
    try {
      return NbtIo.readAnyTag(new DataInputStream(new ByteBufInputStream(buf)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
