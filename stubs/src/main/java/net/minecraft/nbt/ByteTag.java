// Stand-in for Minecraft's ByteTag: an NBT byte.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
  private final byte value;
  public static final ByteTag ZERO = new ByteTag((byte) 0);
  public static final ByteTag ONE = new ByteTag((byte) 1);

  public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

  private ByteTag(byte value) {
    this.value = value;
  }

  /**
   * A new tag on each call; the game hands out cached instances.
   */
  public static ByteTag valueOf(byte value) { return new ByteTag(value); }

  @Override public Number getAsNumber() { return value; }
  @Override public byte getId() { return TAG_BYTE; }
  @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
  @Override public String toString() { return value + "b"; }
}
