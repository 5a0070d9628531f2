// Stand-in for Minecraft's NbtIo: writes and reads an NBT tag in binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
  private NbtIo() {}

  /** Writes the type id, then the tag (no name). */
  public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
    out.writeByte(tag.getId());
    if (tag.getId() != Tag.TAG_END) tag.write(out);
  }

  public static Tag readAnyTag(DataInput in) throws IOException {
    return readTag(in.readByte(), in);
  }

  private static Tag readTag(byte type, DataInput in) throws IOException {
    return switch (type) {
      case Tag.TAG_END -> EndTag.INSTANCE;
      case Tag.TAG_BYTE -> ByteTag.valueOf(in.readByte());
      case Tag.TAG_SHORT -> ShortTag.valueOf(in.readShort());
      case Tag.TAG_INT -> IntTag.valueOf(in.readInt());
      case Tag.TAG_LONG -> LongTag.valueOf(in.readLong());
      case Tag.TAG_FLOAT -> FloatTag.valueOf(in.readFloat());
      case Tag.TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
      case Tag.TAG_STRING -> StringTag.valueOf(in.readUTF());
      case Tag.TAG_LIST -> {
        byte elementType = in.readByte();
        int size = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) list.add(readTag(elementType, in));
        yield list;
      }
      case Tag.TAG_COMPOUND -> {
        CompoundTag compound = new CompoundTag();
        for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
          String key = in.readUTF();
          compound.put(key, readTag(t, in));
        }
        yield compound;
      }
      // Byte, int and long array tags (ids 7, 11 and 12) land here and throw; Minecraft's NbtIo
      // reads them.
      default -> throw new IOException("Unknown NBT tag type " + type);
    };
  }
}
