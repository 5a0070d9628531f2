// Stand-in for Minecraft's NumericTag: an NBT number readable as any primitive.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
  public abstract Number getAsNumber();

  public byte getAsByte() { return getAsNumber().byteValue(); }
  public short getAsShort() { return getAsNumber().shortValue(); }
  /**
   * Double and float tags truncate here (-1.5 gives -1), while Minecraft's floor them (-2).
   */
  public int getAsInt() { return getAsNumber().intValue(); }
  public long getAsLong() { return getAsNumber().longValue(); }
  public float getAsFloat() { return getAsNumber().floatValue(); }
  public double getAsDouble() { return getAsNumber().doubleValue(); }

  @Override public Tag copy() { return this; }
  @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }
  @Override public int hashCode() { return getAsNumber().hashCode(); }
  @Override public String toString() { return getAsNumber().toString(); }
}
