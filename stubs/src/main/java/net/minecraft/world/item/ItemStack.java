// Stand-in for Minecraft's ItemStack: an item, a count and its own copy of the item's components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
  private final Item item;
  private final DataComponentMap components;
  private int count;

  public ItemStack(ItemLike item) {
    this(item, 1);
  }

  public ItemStack(ItemLike item, int count) {
    this.item = item == null ? null : item.asItem();
    this.count = count;
    this.components = this.item == null ? new DataComponentMap() : new DataComponentMap(this.item.components());
  }

  private ItemStack(Item item, int count, DataComponentMap components) {
    this.item = item;
    this.count = count;
    this.components = new DataComponentMap(components);
  }

  public boolean isEmpty() { return item == null || count <= 0; }
  public Item getItem() { return isEmpty() ? null : item; }
  public boolean is(Item other) { return !isEmpty() && item == other; }
  public int getCount() { return isEmpty() ? 0 : count; }
  public void setCount(int count) { this.count = count; }
  public void grow(int amount) { count += amount; }
  public void shrink(int amount) { count -= amount; }

  public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }
  public ItemStack copyWithCount(int count) {
    ItemStack copy = copy();
    if (!copy.isEmpty()) copy.setCount(count);
    return copy;
  }

  public DataComponentMap getComponents() { return components; }
  public <T> T get(DataComponentType<? extends T> type) { return components.get(type); }
  public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return components.getOrDefault(type, fallback); }
  public boolean has(DataComponentType<?> type) { return components.has(type); }
  public <T> T set(DataComponentType<? super T> type, T value) { return components.set(type, value); }
  public <T> T remove(DataComponentType<? extends T> type) { return components.set(type, null); }

  public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
  public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
  public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
  public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }
  public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

  public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
  public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
    return isSameItem(a, b) && a.components.equals(b.components);
  }
  public static boolean matches(ItemStack a, ItemStack b) {
    return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
  }

  @Override public String toString() { return getCount() + " " + item; }
}
