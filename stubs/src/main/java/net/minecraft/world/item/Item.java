// Stand-in for Minecraft's Item with NeoForge's crafting-remainder hooks: default components from its Properties.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
  private final DataComponentMap components;
  private final Item craftingRemainingItem;

  public Item(Properties properties) {
    this.components = new DataComponentMap(properties.components);
    this.craftingRemainingItem = properties.craftingRemainingItem;
  }

  @Override public Item asItem() { return this; }

  public DataComponentMap components() { return components; }

  public ItemStack getDefaultInstance() { return new ItemStack(this); }

  public int getDefaultMaxStackSize() { return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

  public String getDescriptionId() {
    ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
    return id == null ? "item.unregistered" : id.toLanguageKey("item");
  }

  public boolean hasCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem != null; }

  public ItemStack getCraftingRemainingItem(ItemStack stack) {
    return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
  }

  @Override public String toString() {
    ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
    return id == null ? super.toString() : id.toString();
  }

  public static class Properties {
    final DataComponentMap components = new DataComponentMap();
    Item craftingRemainingItem;

    public Properties() {
      components.set(DataComponents.MAX_STACK_SIZE, 64);
    }

    public <T> Properties component(DataComponentType<T> type, T value) {
      components.set(type, value);
      return this;
    }

    public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }

    public Properties durability(int maxDamage) {
      component(DataComponents.MAX_DAMAGE, maxDamage);
      component(DataComponents.DAMAGE, 0);
      return stacksTo(1);
    }

    public Properties craftRemainder(Item item) {
      this.craftingRemainingItem = item;
      return this;
    }
  }
}
