// Stand-in for AE2's AEItemKey: an item with its components, as an ME key.
package appeng.api.stacks;

import java.util.Objects;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * getReadOnlyStack builds a fresh stack on every call, while AE2 hands back one stack cached in
 * the key.
 */
public final class AEItemKey extends AEKey {
  static final AEKeyType TYPE = new AEKeyType(ResourceLocation.fromNamespaceAndPath("ae2", "i"), AEItemKey.class) {};
  static {
    KeyReaders.register(TYPE, id -> BuiltInRegistries.ITEM.containsKey(id) ? of(BuiltInRegistries.ITEM.get(id)) : null);
  }

  private final Item item;
  private final DataComponentMap components;

  private AEItemKey(Item item, DataComponentMap components) {
    this.item = item;
    this.components = components;
  }

  public static AEItemKey of(ItemLike item) { return item == null ? null : of(new ItemStack(item)); }

  public static AEItemKey of(ItemStack stack) {
    return stack == null || stack.isEmpty() ? null : new AEItemKey(stack.getItem(), new DataComponentMap(stack.getComponents()));
  }

  public static boolean matches(AEKey what, ItemStack stack) { return what instanceof AEItemKey k && k.matches(stack); }

  public Item getItem() { return item; }
  @Override public AEKeyType getType() { return TYPE; }
  @Override public ResourceLocation getId() { return BuiltInRegistries.ITEM.getKey(item); }
  @Override public Object getPrimaryKey() { return item; }
  @Override public String getDescriptionId() { return item.getDescriptionId(); }
  @Override public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
  @Override public AEItemKey dropSecondary() { return of(item); }
  @Override public boolean matches(ItemStack stack) { return !stack.isEmpty() && stack.getItem() == item && stack.getComponents().equals(components); }

  public boolean is(ItemLike other) { return item == other.asItem(); }

  public static boolean is(AEKey what) { return what instanceof AEItemKey; }

  public ItemStack toStack() { return toStack(1); }

  public ItemStack toStack(int count) {
    ItemStack stack = new ItemStack(item, count);
    for (var type : components.keySet()) copy(stack, type);
    return stack;
  }

  private <T> void copy(ItemStack stack, net.minecraft.core.component.DataComponentType<T> type) {
    stack.set(type, components.get(type));
  }

  /** A stack of this item that must not be changed. */
  public ItemStack getReadOnlyStack() { return toStack(); }

  public <T> T get(net.minecraft.core.component.DataComponentType<T> type) { return components.get(type); }
  public boolean has(net.minecraft.core.component.DataComponentType<?> type) { return components.has(type); }

  @Override public boolean equals(Object o) { return o instanceof AEItemKey k && k.item == item && k.components.equals(components); }
  @Override public int hashCode() { return Objects.hash(item, components); }
}
