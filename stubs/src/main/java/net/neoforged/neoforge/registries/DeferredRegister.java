// Stand-in for NeoForge's DeferredRegister: entries of one namespace, registered when RegisterEvent reaches their registry.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
  private final ResourceKey<? extends Registry<T>> registryKey;
  private final String namespace;
  private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
  private boolean registered;

  protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
    this.registryKey = registryKey;
    this.namespace = namespace;
  }

  public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
    return new DeferredRegister<>(registryKey, namespace);
  }

  public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
  public static Items createItems(String namespace) { return new Items(namespace); }
  public static DataComponents createDataComponents(ResourceKey<Registry<net.minecraft.core.component.DataComponentType<?>>> registryKey, String namespace) { return new DataComponents(registryKey, namespace); }

  public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
    return register(name, id -> supplier.get());
  }

  public <I extends T> DeferredHolder<T, I> register(String name, Function<ResourceLocation, ? extends I> factory) {
    if (registered) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
    DeferredHolder<T, I> holder = createHolder(registryKey, id);
    if (entries.putIfAbsent(holder, () -> factory.apply(id)) != null) throw new IllegalArgumentException("Duplicate registration " + name);
    return holder;
  }

  protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
    return DeferredHolder.create(registryKey, id);
  }

  /**
   * Unlike NeoForge, which throws an IllegalStateException when a register is attached to a second
   * event bus, this stub adds one more listener on each call, so the entries would be registered
   * again.
   */
  public void register(IEventBus bus) {
    bus.addListener(RegisterEvent.class, this::addEntries);
  }

  private void addEntries(RegisterEvent event) {
    if (!event.getRegistryKey().location().equals(registryKey.location())) return;
    registered = true;
    entries.forEach((holder, supplier) -> event.register(registryKey, holder.getId(), supplier::get));
  }

  public Collection<DeferredHolder<T, ? extends T>> getEntries() {
    // Returns a snapshot copy, so entries registered later do not show in it, whereas NeoForge
    // returns a read-only live view of its entries.
    return Collections.unmodifiableCollection(new ArrayList<>(entries.keySet()));
  }

  public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }
  public String getNamespace() { return namespace; }

  public static class Blocks extends DeferredRegister<Block> {
    protected Blocks(String namespace) {
      super(Registries.BLOCK, namespace);
    }

    @SuppressWarnings("unchecked")
    @Override public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
      return (DeferredBlock<B>) super.register(name, supplier);
    }

    @Override protected <I extends Block> DeferredHolder<Block, I> createHolder(ResourceKey<? extends Registry<Block>> registryKey, ResourceLocation id) {
      return new DeferredBlock<>(ResourceKey.create(registryKey, id));
    }
  }

  public static class Items extends DeferredRegister<Item> {
    protected Items(String namespace) {
      super(Registries.ITEM, namespace);
    }

    @SuppressWarnings("unchecked")
    @Override public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
      return (DeferredItem<I>) super.register(name, supplier);
    }

    @Override protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<? extends Registry<Item>> registryKey, ResourceLocation id) {
      return new DeferredItem<>(ResourceKey.create(registryKey, id));
    }
  }

  public static class DataComponents extends DeferredRegister<net.minecraft.core.component.DataComponentType<?>> {
    protected DataComponents(ResourceKey<Registry<net.minecraft.core.component.DataComponentType<?>>> registryKey, String namespace) {
      super(registryKey, namespace);
    }
  }
}
