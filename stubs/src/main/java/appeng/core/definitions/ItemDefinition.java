// Stand-in for AE2's ItemDefinition: one of AE2's items, registered under ae2.
package appeng.core.definitions;

import appeng.api.stacks.AEItemKey;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemDefinition<T extends Item> implements ItemLike {
  private final ResourceLocation id;
  private final T item;

  public ItemDefinition(String id, T item) {
    this.id = ResourceLocation.fromNamespaceAndPath("ae2", id);
    // Registration happens here, straight into the built-in registry when the definition is built;
    // AE2 instead holds a deferred item registered through its deferred register.
    this.item = Registry.register(BuiltInRegistries.ITEM, this.id, item);
  }

  public ResourceLocation id() { return id; }
  public T get() { return item; }
  @Override public Item asItem() { return item; }
  public ItemStack stack() { return new ItemStack(item); }
  public ItemStack stack(int count) { return new ItemStack(item, count); }
  public boolean is(ItemStack stack) { return stack.is(item); }
  public boolean is(AEItemKey key) { return key != null && key.is(item); }
}
