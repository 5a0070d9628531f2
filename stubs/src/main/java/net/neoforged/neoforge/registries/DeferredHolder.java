// Stand-in for NeoForge's DeferredHolder: a lazily bound reference to a registry entry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
  protected final ResourceKey<R> key;
  private R value;

  protected DeferredHolder(ResourceKey<R> key) {
    this.key = key;
  }

  public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
    return new DeferredHolder<>(ResourceKey.create(registryKey, id));
  }

  @SuppressWarnings("unchecked")
  @Override public T get() {
    if (value == null) {
      Registry<R> registry = BuiltInRegistries.get(ResourceKey.createRegistryKey(key.registry()));
      // In a defaulted registry such as blocks, an absent id yields the default entry instead of
      // failing; NeoForge looks up the exact key.
      value = registry.get(key.location());
      if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
    }
    return (T) value;
  }

  @Override public R value() { return get(); }

  public boolean isBound() {
    try {
      get();
      return true;
    } catch (NullPointerException e) {
      return false;
    }
  }

  public ResourceLocation getId() { return key.location(); }
  public ResourceKey<R> getKey() { return key; }

  @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
