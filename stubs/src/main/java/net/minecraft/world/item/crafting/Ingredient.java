// Stand-in for Minecraft's Ingredient: the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
  public static final Ingredient EMPTY = new Ingredient(List.of());
  /** {"item": "ns:id"}; an empty object is the empty ingredient. */
  private static final Codec<Ingredient> VALUE = ResourceLocation.CODEC.optionalFieldOf("item").codec().xmap(
      id -> id.map(i -> of(BuiltInRegistries.ITEM.get(i))).orElse(EMPTY),
      ing -> ing.items.isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(BuiltInRegistries.ITEM.getKey(ing.items.get(0))));
  private static final Codec<Ingredient> VALUES = VALUE.listOf().xmap(
      list -> new Ingredient(list.stream().flatMap(i -> i.items.stream()).toList()), ing -> ing.items.stream().map(Ingredient::of).toList());
  /** One value, or a list of values (an ingredient of several items, written as a list). */
  public static final Codec<Ingredient> CODEC = new Codec<>() {
    @Override public <T> com.mojang.serialization.DataResult<T> encodeStart(com.mojang.serialization.DynamicOps<T> ops, Ingredient input) {
      return (input.items.size() > 1 ? VALUES : VALUE).encodeStart(ops, input);
    }

    // A {"tag": ...} object parses as the empty ingredient here, because only an "item" field is
    // read, where Minecraft reads it as a tag ingredient.
    @Override public <T> com.mojang.serialization.DataResult<Ingredient> parse(com.mojang.serialization.DynamicOps<T> ops, T input) {
      return Codec.withAlternative(VALUES, VALUE).parse(ops, input);
    }
  };
  public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC =
      ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()).<RegistryFriendlyByteBuf>cast().map(
          ids -> new Ingredient(ids.stream().map(BuiltInRegistries.ITEM::get).toList()),
          ing -> ing.items.stream().map(BuiltInRegistries.ITEM::getKey).toList());

  private final List<Item> items;

  private Ingredient(List<Item> items) { this.items = items; }

  /** Wraps a custom ingredient, which then does the matching. */
  public Ingredient(net.neoforged.neoforge.common.crafting.ICustomIngredient custom) {
    this.items = custom.getItems().map(ItemStack::getItem).distinct().toList();
    this.custom = custom;
  }

  private net.neoforged.neoforge.common.crafting.ICustomIngredient custom;

  public net.neoforged.neoforge.common.crafting.ICustomIngredient getCustomIngredient() { return custom; }
  public boolean isCustom() { return custom != null; }

  public static Ingredient of(ItemLike... items) {
    return items.length == 0 ? EMPTY : new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toList());
  }

  public static Ingredient of(ItemStack... stacks) {
    // Empty stacks stay in the list here as null items, where Minecraft leaves them out.
    return stacks.length == 0 ? EMPTY : new Ingredient(Arrays.stream(stacks).map(ItemStack::getItem).toList());
  }

  public boolean isEmpty() { return items.isEmpty(); }

  public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }

  @Override public boolean test(ItemStack stack) {
    if (custom != null) return custom.test(stack);
    return items.isEmpty() ? stack.isEmpty() : !stack.isEmpty() && items.contains(stack.getItem());
  }

  @Override public boolean equals(Object o) { return o instanceof Ingredient i && i.items.equals(items); }
  @Override public int hashCode() { return items.hashCode(); }
}
