// Stand-in for Registrate's ItemProviderEntry: an entry that has an item form.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemProviderEntry<R extends ItemLike, T extends R> extends RegistryEntry<R, T> implements ItemLike {
  public ItemProviderEntry(ResourceKey<R> key) { super(key); }

  @Override public Item asItem() { return get().asItem(); }
  public ItemStack asStack() { return new ItemStack(this); }
  public ItemStack asStack(int count) { return new ItemStack(this, count); }
  public boolean is(Object other) { return other instanceof ItemStack s ? s.is(asItem()) : other == get(); }
}
