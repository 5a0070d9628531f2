// Stand-in for Registrate: queues a mod's entries and registers them when their registry's RegisterEvent comes; writes their data on a data run.
package com.tterrag.registrate;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.GenericBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.providers.RegistrateLootTableProvider;
import com.tterrag.registrate.providers.RegistrateTagsProvider;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Registrate {
  private final String modid;
  private final Map<ResourceLocation, List<Runnable>> pending = new LinkedHashMap<>();
  private final Map<ResourceLocation, List<Runnable>> registerCallbacks = new LinkedHashMap<>();
  private final Map<ResourceKey<CreativeModeTab>, List<NonNullSupplier<? extends Item>>> tabContents = new LinkedHashMap<>();
  private final Map<Class<?>, List<Consumer<?>>> dataGenerators = new LinkedHashMap<>();
  private ResourceKey<CreativeModeTab> defaultTab;

  protected Registrate(String modid) { this.modid = modid; }

  /** A Registrate for the mod; it listens on the bus of the mod being constructed. */
  public static Registrate create(String modid) {
    Registrate registrate = new Registrate(modid);
    var container = ModLoadingContext.get().getActiveContainer();
    if (container != null) registrate.registerEventListeners(container.getEventBus());
    return registrate;
  }

  public Registrate registerEventListeners(IEventBus bus) {
    bus.addListener(RegisterEvent.class, this::onRegister);
    bus.addListener(BuildCreativeModeTabContentsEvent.class, this::onBuildTab);
    bus.addListener(GatherDataEvent.class, this::onGatherData);
    return this;
  }

  public String getModid() { return modid; }

  public Registrate defaultCreativeTab(ResourceKey<CreativeModeTab> tab) { this.defaultTab = tab; return this; }

  public <R> Registrate addRegisterCallback(ResourceKey<? extends Registry<R>> registry, Runnable callback) {
    registerCallbacks.computeIfAbsent(registry.location(), k -> new ArrayList<>()).add(callback);
    return this;
  }

  /** Queues an entry: on its registry's RegisterEvent the value is made, registered and handed to the callbacks. */
  public <R, T extends R> void enqueue(ResourceKey<? extends Registry<R>> registry, String name, NonNullSupplier<T> factory, List<Consumer<? super T>> onRegister) {
    BuiltInRegistries.get(registry);
    pending.computeIfAbsent(registry.location(), k -> new ArrayList<>()).add(() -> {
      T value = factory.get();
      BuiltInRegistries.get(registry).register(ResourceLocation.fromNamespaceAndPath(modid, name), value);
      onRegister.forEach(c -> c.accept(value));
    });
  }

  /** Adds the item to the current default creative tab, if there is one. */
  public void addToDefaultTab(NonNullSupplier<? extends Item> item) {
    if (defaultTab != null) tabContents.computeIfAbsent(defaultTab, k -> new ArrayList<>()).add(item);
  }

  /** Queues a builder's data generator (blockstate, item model, loot table, tags) for the provider of that type. */
  public <P> void addDataGenerator(Class<P> type, Consumer<? super P> generator) { dataGenerators.computeIfAbsent(type, t -> new ArrayList<>()).add(generator); }

  /** Runs the queued generators of the provider's type into it. */
  @SuppressWarnings("unchecked")
  public <P> void genData(Class<P> type, P provider) { dataGenerators.getOrDefault(type, List.of()).forEach(g -> ((Consumer<P>) g).accept(provider)); }

  /** On a data run: the providers that write what the builders declared. */
  private void onGatherData(GatherDataEvent event) {
    // Only blockstate, item model, block loot table and block tag providers are added in this
    // stub, while Registrate also adds lang, recipe and item tag providers on a data run.
    DataGenerator generator = event.getGenerator();
    generator.addProvider(event.includeClient(), new RegistrateBlockstateProvider(this, generator.getPackOutput()));
    generator.addProvider(event.includeClient(), new RegistrateItemModelProvider(this, generator.getPackOutput()));
    generator.addProvider(event.includeServer(), new RegistrateLootTableProvider(this, generator.getPackOutput()));
    generator.addProvider(event.includeServer(), new RegistrateTagsProvider(this, generator.getPackOutput()));
  }

  private void onRegister(RegisterEvent event) {
    ResourceLocation registry = event.getRegistryKey().location();
    pending.getOrDefault(registry, List.of()).forEach(Runnable::run);
    registerCallbacks.getOrDefault(registry, List.of()).forEach(Runnable::run);
  }

  private void onBuildTab(BuildCreativeModeTabContentsEvent event) {
    tabContents.getOrDefault(event.getTabKey(), List.of()).forEach(item -> event.accept(item.get()));
  }

  public <R, T extends R> GenericBuilder<R, T> generic(String name, ResourceKey<? extends Registry<R>> registry, NonNullSupplier<T> factory) {
    return new GenericBuilder<>(this, name, registry, factory);
  }

  public <T extends Item> ItemBuilder<T, Registrate> item(String name, NonNullFunction<Item.Properties, T> factory) {
    return new ItemBuilder<>(this, this, name, factory);
  }

  public <T extends Block> BlockBuilder<T> block(String name, NonNullFunction<net.minecraft.world.level.block.state.BlockBehaviour.Properties, T> factory) {
    return new BlockBuilder<>(this, name, factory);
  }

  public <T extends BlockEntity> BlockEntityBuilder<T> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
    return new BlockEntityBuilder<>(this, name, factory);
  }

  static ResourceKey<Item> itemKey(String modid, String name) { return ResourceKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(modid, name)); }
}
