// Stand-in for Registrate's BlockBuilder: a block from copied or given properties, its item, and its data (blockstate, drop-self loot table, tags).
package com.tterrag.registrate.builders;

import com.tterrag.registrate.Registrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateLootTableProvider;
import com.tterrag.registrate.providers.RegistrateTagsProvider;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBuilder<T extends Block> {
  private final Registrate owner;
  private final String name;
  private final NonNullFunction<BlockBehaviour.Properties, T> factory;
  private NonNullSupplier<BlockBehaviour.Properties> initialProperties = BlockBehaviour.Properties::of;
  private NonNullUnaryOperator<BlockBehaviour.Properties> properties = p -> p;
  private final List<TagKey<Block>> tags = new ArrayList<>();
  private final List<Consumer<? super T>> callbacks = new ArrayList<>();
  private final BlockEntry<T> entry;

  public BlockBuilder(Registrate owner, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
    this.owner = owner;
    this.name = name;
    this.factory = factory;
    this.entry = new BlockEntry<>(ResourceKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
  }

  public BlockBuilder<T> initialProperties(NonNullSupplier<? extends Block> block) {
    initialProperties = () -> BlockBehaviour.Properties.ofFullCopy(block.get());
    return this;
  }

  public BlockBuilder<T> properties(NonNullUnaryOperator<BlockBehaviour.Properties> func) {
    NonNullUnaryOperator<BlockBehaviour.Properties> before = properties;
    properties = p -> func.apply(before.apply(p));
    return this;
  }

  /** The block's tags, bound when it is registered. */
  @SafeVarargs
  public final BlockBuilder<T> tag(TagKey<Block>... tags) { this.tags.addAll(List.of(tags)); return this; }

  public BlockBuilder<T> blockstate(NonNullBiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> generator) {
    owner.addDataGenerator(RegistrateBlockstateProvider.class, p -> generator.accept(new DataGenContext<>(entry, name), p));
    return this;
  }

  public BlockBuilder<T> onRegister(com.tterrag.registrate.util.nullness.NonNullConsumer<? super T> callback) { callbacks.add(callback); return this; }

  /** The block's item, registered under the same name. */
  public ItemBuilder<BlockItem, BlockBuilder<T>> item() {
    return new ItemBuilder<>(owner, this, name, p -> new BlockItem(entry.get(), p));
  }

  /**
   * No blockstate is written unless blockstate() was called, and no lang entry is made, unlike
   * Registrate, which by default gives a block a simple blockstate and an English name.
   */
  public BlockEntry<T> register() {
    List<Consumer<? super T>> all = new ArrayList<>(callbacks);
    all.add(block -> tags.forEach(tag -> tag.bind(block)));
    // The drop-self loot table is always queued here, with no builder method to change it, unlike
    // Registrate's loot().
    owner.addDataGenerator(RegistrateLootTableProvider.class, p -> p.dropSelf(entry.get()));
    owner.addDataGenerator(RegistrateTagsProvider.class, p -> tags.forEach(tag -> p.addTag(tag, entry.get())));
    owner.enqueue(Registries.BLOCK, name, () -> factory.apply(properties.apply(initialProperties.get())), all);
    return entry;
  }
}
