// Stand-in for Minecraft's FloatTag: an NBT float.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
  private final float value;

  private FloatTag(float value) {
    this.value = value;
  }

  /**
   * Always new here; the game reuses one shared tag for zero.
   */
  public static FloatTag valueOf(float value) { return new FloatTag(value); }

  @Override public Number getAsNumber() { return value; }
  @Override public byte getId() { return TAG_FLOAT; }
  @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
  @Override public String toString() { return value + "f"; }
}
