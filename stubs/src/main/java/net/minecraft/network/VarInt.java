// Stand-in for Minecraft's VarInt: an int in 1-5 bytes, 7 bits per byte, high bit set while more follow.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
  private VarInt() {}

  public static ByteBuf write(ByteBuf buf, int value) {
    while ((value & -128) != 0) {
      buf.writeByte(value & 127 | 128);
      value >>>= 7;
    }
    return buf.writeByte(value);
  }

  public static int read(ByteBuf buf) {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      if (shift >= 35) throw new RuntimeException("VarInt too big");
      byte b = buf.readByte();
      value |= (b & 127) << shift;
      if ((b & 128) == 0) return value;
    }
  }
}
