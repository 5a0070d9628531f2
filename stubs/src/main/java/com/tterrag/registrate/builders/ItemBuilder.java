// Stand-in for Registrate's ItemBuilder: an item from its properties, put into the default creative tab, and its item model.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.Registrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemBuilder<T extends Item, P> {
  private final Registrate owner;
  private final P parent;
  private final String name;
  private final NonNullFunction<Item.Properties, T> factory;
  private NonNullUnaryOperator<Item.Properties> properties = p -> p;
  private final List<Consumer<? super T>> callbacks = new ArrayList<>();

  public ItemBuilder(Registrate owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
    this.owner = owner;
    this.parent = parent;
    this.name = name;
    this.factory = factory;
  }

  public ItemBuilder<T, P> properties(NonNullUnaryOperator<Item.Properties> func) {
    NonNullUnaryOperator<Item.Properties> before = properties;
    properties = p -> func.apply(before.apply(p));
    return this;
  }

  /** The item model generator; by default a block's item takes the block model, any other item a flat model of its texture. */
  private NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> model;

  public ItemBuilder<T, P> model(NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> model) { this.model = model; return this; }

  public ItemBuilder<T, P> onRegister(com.tterrag.registrate.util.nullness.NonNullConsumer<? super T> callback) { callbacks.add(callback); return this; }

  /**
   * No lang entry is made for the item in this stub, unlike Registrate, which by default adds an
   * English name for it.
   */
  public ItemEntry<T> register() {
    owner.enqueue(Registries.ITEM, name, () -> factory.apply(properties.apply(new Item.Properties())), callbacks);
    ItemEntry<T> entry = new ItemEntry<>(ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
    owner.addToDefaultTab(entry);
    NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> gen = model != null ? model : parent instanceof BlockBuilder<?>
        ? (ctx, p) -> p.withExistingParent(name, ResourceLocation.fromNamespaceAndPath(p.modid(), "block/" + name)) : (ctx, p) -> p.generated(name);
    owner.addDataGenerator(RegistrateItemModelProvider.class, p -> gen.accept(new DataGenContext<>(entry, name), p));
    return entry;
  }

  /** Ends the item and returns to the block it belongs to. */
  public P build() {
    register();
    return parent;
  }
}
