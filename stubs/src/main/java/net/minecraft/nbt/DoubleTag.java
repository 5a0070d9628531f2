// Stand-in for Minecraft's DoubleTag: an NBT double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
  private final double value;

  private DoubleTag(double value) {
    this.value = value;
  }

  /**
   * Always new here; the game reuses one shared tag for zero.
   */
  public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

  @Override public Number getAsNumber() { return value; }
  @Override public byte getId() { return TAG_DOUBLE; }
  @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
  @Override public String toString() { return value + "d"; }
}
