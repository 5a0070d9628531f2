// Stand-in for Minecraft's ShortTag: an NBT short.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
  private final short value;

  private ShortTag(short value) {
    this.value = value;
  }

  /**
   * Always builds a new tag; Minecraft's ShortTag reuses cached tags for small values.
   */
  public static ShortTag valueOf(short value) { return new ShortTag(value); }

  @Override public Number getAsNumber() { return value; }
  @Override public byte getId() { return TAG_SHORT; }
  @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
  @Override public String toString() { return value + "s"; }
}
