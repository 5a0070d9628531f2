// Stand-in for Registrate's generic builder: any registry entry from a factory.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.Registrate;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class GenericBuilder<R, T extends R> {
  private final Registrate owner;
  private final String name;
  private final ResourceKey<? extends Registry<R>> registry;
  private final NonNullSupplier<T> factory;
  private final List<Consumer<? super T>> callbacks = new ArrayList<>();

  public GenericBuilder(Registrate owner, String name, ResourceKey<? extends Registry<R>> registry, NonNullSupplier<T> factory) {
    this.owner = owner;
    this.name = name;
    this.registry = registry;
    this.factory = factory;
  }

  public GenericBuilder<R, T> onRegister(com.tterrag.registrate.util.nullness.NonNullConsumer<? super T> callback) { callbacks.add(callback); return this; }

  public RegistryEntry<R, T> register() {
    owner.enqueue(registry, name, factory, callbacks);
    return new RegistryEntry<>(ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
  }
}
