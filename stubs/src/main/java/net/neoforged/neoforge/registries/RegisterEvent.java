// Stand-in for NeoForge's RegisterEvent: posted on each mod bus once per registry, in registry order.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
  private final Registry<?> registry;

  public RegisterEvent(Registry<?> registry) {
    this.registry = registry;
  }

  public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.key(); }

  @SuppressWarnings("unchecked")
  public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
    return key.location().equals(registry.key().location()) ? (Registry<T>) registry : null;
  }

  public Registry<?> getRegistry() { return registry; }

  @SuppressWarnings("unchecked")
  public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
    if (key.location().equals(registry.key().location())) ((Registry<T>) registry).register(id, value.get());
  }
}
