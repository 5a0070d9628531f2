// Stand-in for Minecraft's ListTag: an NBT list; its element type is that of its first element.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
  private final List<Tag> list = new ArrayList<>();

  public ListTag() {}

  @Override public byte getId() { return TAG_LIST; }
  public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }

  @Override public Tag get(int index) { return list.get(index); }
  @Override public int size() { return list.size(); }
  @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }
  /**
   * Accepts any tag type; the game's list rejects a tag of another type than its elements.
   */
  @Override public void add(int index, Tag tag) { list.add(index, tag); }
  @Override public Tag remove(int index) { return list.remove(index); }

  public CompoundTag getCompound(int index) { return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag(); }
  public ListTag getList(int index) { return index >= 0 && index < size() && get(index) instanceof ListTag l ? l : new ListTag(); }
  public String getString(int index) { return index >= 0 && index < size() ? get(index).getAsString() : ""; }
  /**
   * Reads any numeric tag here; the game's list gives 0 unless the element is an int tag.
   */
  public int getInt(int index) { return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsInt() : 0; }
  public long getLong(int index) { return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsLong() : 0L; }
  public double getDouble(int index) { return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsDouble() : 0.0; }

  @Override public ListTag copy() {
    ListTag copy = new ListTag();
    for (Tag tag : list) copy.add(tag.copy());
    return copy;
  }

  @Override public void write(DataOutput out) throws IOException {
    out.writeByte(getElementType());
    out.writeInt(list.size());
    for (Tag tag : list) tag.write(out);
  }

  @Override public String getAsString() { return toString(); }
}
