// Stand-in for Minecraft's IntTag: an NBT int.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
  private final int value;

  private IntTag(int value) {
    this.value = value;
  }

  /**
   * Always new here; the game caches tags for small values.
   */
  public static IntTag valueOf(int value) { return new IntTag(value); }

  @Override public Number getAsNumber() { return value; }
  @Override public byte getId() { return TAG_INT; }
  @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
  @Override public String toString() { return value + ""; }
}
