// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (maps are CompoundTag, lists ListTag, booleans bytes).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
  public static final NbtOps INSTANCE = new NbtOps();

  protected NbtOps() {}

  @Override public Tag empty() { return EndTag.INSTANCE; }

  /** Whole numbers become an int (or long if too large), others a double. */
  @Override public Tag createNumeric(Number value) {
    double d = value.doubleValue();
    if (d != Math.rint(d) || Double.isInfinite(d)) return DoubleTag.valueOf(d);
    long l = value.longValue();
    return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
  }

  @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }
  @Override public Tag createShort(short value) { return ShortTag.valueOf(value); }
  @Override public Tag createInt(int value) { return IntTag.valueOf(value); }
  @Override public Tag createLong(long value) { return LongTag.valueOf(value); }
  @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }
  @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }
  @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }
  @Override public Tag createString(String value) { return StringTag.valueOf(value); }

  @Override public Tag createList(Stream<Tag> values) {
    ListTag list = new ListTag();
    values.forEach(list::add);
    return list;
  }

  @Override public Tag createMap(Map<String, Tag> values) {
    CompoundTag tag = new CompoundTag();
    values.forEach(tag::put);
    return tag;
  }

  @Override public DataResult<Number> getNumberValue(Tag input) {
    return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
  }

  @Override public DataResult<String> getStringValue(Tag input) {
    return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
  }

  @Override public DataResult<Stream<Tag>> getStream(Tag input) {
    // Only a ListTag gives a stream here; Minecraft's NbtOps also streams byte, int and long array
    // tags.
    return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
  }

  @Override public DataResult<Map<String, Tag>> getMap(Tag input) {
    if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + input);
    Map<String, Tag> map = new LinkedHashMap<>();
    for (String key : c.getAllKeys()) map.put(key, c.get(key));
    return DataResult.success(map);
  }

  @Override public String toString() { return "NBT"; }
}
