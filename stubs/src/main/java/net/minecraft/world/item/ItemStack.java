// Stand-in for Minecraft's ItemStack: an item, a count and its own copy of the item's components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(null, 0);
  /** {"id": "ns:item", "count": n}; count defaults to 1. */
  public static final com.mojang.serialization.Codec<ItemStack> CODEC =
      com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
          net.minecraft.resources.ResourceLocation.CODEC.fieldOf("id").forGetter(s -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(s.getItem())),
          com.mojang.serialization.Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount)
      ).apply(i, (id, count) -> new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(id), count)));
  /**
   * CODEC writes only id and count, so changed components are lost, unlike Minecraft's codec,
   * which also carries a components patch. STRICT_CODEC and OPTIONAL_CODEC are that same codec
   * here, without the separate empty-stack and stack-size handling of Minecraft's variants.
   */
  public static final com.mojang.serialization.Codec<ItemStack> STRICT_CODEC = CODEC;
  public static final com.mojang.serialization.Codec<ItemStack> OPTIONAL_CODEC = CODEC;
  /** The count, then the saved stack (item id and components); an empty stack is sent as count 0 alone. */
  public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
      net.minecraft.network.codec.StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (!stack.isEmpty()) buf.writeNbt(stack.save(buf.registryAccess()));
      }, buf -> {
        int count = buf.readVarInt();
        return count <= 0 ? EMPTY : parse(buf.registryAccess(), buf.readNbt()).orElse(EMPTY);
      });
  /**
   * Aliased to the optional codec, so an empty stack passes here, where Minecraft's STREAM_CODEC
   * refuses it.
   */
  public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;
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
  /**
   * Null for an empty stack in this stub, where Minecraft returns air.
   */
  public Item getItem() { return isEmpty() ? null : item; }
  public boolean is(Item other) { return !isEmpty() && item == other; }
  public boolean is(net.minecraft.tags.TagKey<Item> tag) { return !isEmpty() && tag.contains(item); }
  public java.util.stream.Stream<net.minecraft.tags.TagKey<Item>> getTags() {
    return isEmpty() ? java.util.stream.Stream.empty() : net.minecraft.tags.TagKey.tagsOf(net.minecraft.core.registries.Registries.ITEM, item);
  }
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
  // NeoForge's extension: the component taken from a holder (such as a DeferredHolder).
  public <T> T get(java.util.function.Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }
  public <T> T set(java.util.function.Supplier<? extends DataComponentType<? super T>> type, T value) { return set(type.get(), value); }
  public boolean has(java.util.function.Supplier<? extends DataComponentType<?>> type) { return has(type.get()); }
  public String getDescriptionId() { return isEmpty() ? "block.minecraft.air" : item.getDescriptionId(); }
  public <T> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, Void> capability) { return capability.getCapability(this, null); }
  public boolean has(DataComponentType<?> type) { return components.has(type); }
  public <T> T set(DataComponentType<? super T> type, T value) { return components.set(type, value); }
  public <T> T remove(DataComponentType<? extends T> type) { return components.set(type, null); }

  public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
  /**
   * Ignores the unbreakable component, which in Minecraft makes a stack not damageable.
   */
  public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
  public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
  /**
   * Clamps only at zero here, where Minecraft also caps the damage at the max damage.
   */
  public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }
  public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

  /**
   * Ignores any custom name, which Minecraft shows in place of the item's name.
   */
  public net.minecraft.network.chat.Component getHoverName() {
    return isEmpty() ? net.minecraft.network.chat.Component.empty() : net.minecraft.network.chat.Component.translatable(item.getDescriptionId());
  }

  /** True when the stack's components are just its item's defaults. */
  public boolean isComponentsPatchEmpty() { return isEmpty() || components.equals(item.components()); }

  public ItemStack split(int amount) {
    ItemStack taken = copyWithCount(Math.min(amount, getCount()));
    shrink(taken.getCount());
    return taken;
  }

  /**
   * Does nothing here, where Minecraft awards the crafting stat and calls the item's onCraftedBy.
   */
  public void onCraftedBy(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, int amount) {}

  /**
   * Always true here, where Minecraft checks the item's required feature flags against the given
   * set.
   */
  public boolean isItemEnabled(net.minecraft.world.flag.FeatureFlagSet features) { return true; }

  /** Saves id and count under "id"/"count", and each saved component under "components". */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public net.minecraft.nbt.Tag save(net.minecraft.core.HolderLookup.Provider registries) {
    net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
    tag.putString("id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item)));
    tag.putInt("count", count);
    net.minecraft.nbt.CompoundTag saved = new net.minecraft.nbt.CompoundTag();
    for (DataComponentType type : components.keySet()) {
      net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
      if (type.codec() == null || id == null || java.util.Objects.equals(components.get(type), item.components().get(type))) continue;
      type.codec().encodeStart(net.minecraft.nbt.NbtOps.INSTANCE, components.get(type)).result()
          .ifPresent(t -> saved.put(id.toString(), (net.minecraft.nbt.Tag) t));
    }
    if (!saved.isEmpty()) tag.put("components", saved);
    return tag;
  }

  /** Saves into the given tag (a compound gets the entries). */
  public net.minecraft.nbt.Tag save(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.Tag into) {
    net.minecraft.nbt.Tag saved = save(registries);
    if (into instanceof net.minecraft.nbt.CompoundTag target && saved instanceof net.minecraft.nbt.CompoundTag source) {
      for (String key : source.getAllKeys()) target.put(key, source.get(key));
      return target;
    }
    return saved;
  }

  public net.minecraft.nbt.Tag saveOptional(net.minecraft.core.HolderLookup.Provider registries) {
    return isEmpty() ? new net.minecraft.nbt.CompoundTag() : save(registries);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static java.util.Optional<ItemStack> parse(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.Tag tag) {
    if (!(tag instanceof net.minecraft.nbt.CompoundTag c) || !c.contains("id")) return java.util.Optional.empty();
    Item item = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(c.getString("id")));
    if (item == null) return java.util.Optional.empty();
    ItemStack stack = new ItemStack(item, c.contains("count") ? c.getInt("count") : 1);
    net.minecraft.nbt.CompoundTag saved = c.getCompound("components");
    for (String key : saved.getAllKeys()) {
      DataComponentType type = net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE.get(net.minecraft.resources.ResourceLocation.parse(key));
      if (type != null && type.codec() != null) type.codec().parse(net.minecraft.nbt.NbtOps.INSTANCE, saved.get(key)).result().ifPresent(v -> stack.set(type, v));
    }
    return java.util.Optional.of(stack);
  }

  public static ItemStack parseOptional(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.CompoundTag tag) {
    return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
  }

  public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
  public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
    return isSameItem(a, b) && a.components.equals(b.components);
  }
  public static boolean matches(ItemStack a, ItemStack b) {
    return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
  }

  @Override public String toString() { return getCount() + " " + item; }
}
