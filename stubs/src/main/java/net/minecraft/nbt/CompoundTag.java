// Stand-in for Minecraft's CompoundTag: an NBT map of named tags with typed getters that default when absent.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
  /** Any format's map value, converted to and from NBT. */
  public static final Codec<CompoundTag> CODEC = new Codec<>() {
    @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) { return DataResult.success(NbtOps.INSTANCE.convertTo(ops, input)); }

    @Override public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
      return ops.convertTo(NbtOps.INSTANCE, input) instanceof CompoundTag tag ? DataResult.success(tag) : DataResult.error(() -> "Not a compound tag: " + input);
    }
  };

  private final Map<String, Tag> tags;

  public CompoundTag() {
    // Keys keep insertion order here, so getAllKeys, write and toString follow it; the game's
    // compound uses a hash map with no set order.
    this(new LinkedHashMap<>());
  }

  protected CompoundTag(Map<String, Tag> tags) {
    this.tags = tags;
  }

  @Override public byte getId() { return TAG_COMPOUND; }

  public Tag put(String key, Tag value) {
    if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
    return tags.put(key, value);
  }

  public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }
  public void putShort(String key, short value) { tags.put(key, ShortTag.valueOf(value)); }
  public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
  public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
  public void putFloat(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }
  public void putDouble(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
  public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
  public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }

  public Tag get(String key) { return tags.get(key); }
  public byte getTagType(String key) { Tag tag = tags.get(key); return tag == null ? TAG_END : tag.getId(); }
  public boolean contains(String key) { return tags.containsKey(key); }

  public boolean contains(String key, int type) {
    int id = getTagType(key);
    return id == type || (type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE);
  }

  private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

  public byte getByte(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsByte(); }
  public short getShort(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsShort(); }
  public int getInt(String key) { NumericTag n = number(key); return n == null ? 0 : n.getAsInt(); }
  public long getLong(String key) { NumericTag n = number(key); return n == null ? 0L : n.getAsLong(); }
  public float getFloat(String key) { NumericTag n = number(key); return n == null ? 0F : n.getAsFloat(); }
  public double getDouble(String key) { NumericTag n = number(key); return n == null ? 0.0 : n.getAsDouble(); }
  public boolean getBoolean(String key) { return getByte(key) != 0; }
  public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
  public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

  /** The list at key if its elements have the given type (or it is empty), else a new empty list. */
  public ListTag getList(String key, int type) {
    return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
  }

  public void remove(String key) { tags.remove(key); }
  public Set<String> getAllKeys() { return tags.keySet(); }
  public int size() { return tags.size(); }
  public boolean isEmpty() { return tags.isEmpty(); }

  /** Copies the other tag's entries in, merging nested compounds. */
  public CompoundTag merge(CompoundTag other) {
    for (String key : other.tags.keySet()) {
      Tag value = other.tags.get(key);
      if (value instanceof CompoundTag c && tags.get(key) instanceof CompoundTag mine) mine.merge(c);
      else tags.put(key, value.copy());
    }
    return this;
  }

  @Override public CompoundTag copy() {
    Map<String, Tag> copy = new LinkedHashMap<>();
    tags.forEach((k, v) -> copy.put(k, v.copy()));
    return new CompoundTag(copy);
  }

  @Override public void write(DataOutput out) throws IOException {
    for (Map.Entry<String, Tag> e : tags.entrySet()) {
      out.writeByte(e.getValue().getId());
      out.writeUTF(e.getKey());
      e.getValue().write(out);
    }
    out.writeByte(TAG_END);
  }

  @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
  @Override public int hashCode() { return tags.hashCode(); }
  /**
   * Prints as a Java map, key=value; the game prints SNBT, key:value.
   */
  @Override public String toString() { return tags.toString(); }
}
