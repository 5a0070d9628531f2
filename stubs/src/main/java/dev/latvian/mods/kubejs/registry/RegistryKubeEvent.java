// Stand-in for KubeJS's RegistryKubeEvent: a startup script's registry event collecting builders for one registry.
package dev.latvian.mods.kubejs.registry;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryKubeEvent<T> {
  public final ResourceKey<Registry<T>> registryKey;
  public final List<BuilderBase<? extends T>> builders = new ArrayList<>();
  public final List<BuilderBase<? extends T>> created = new ArrayList<>();

  public RegistryKubeEvent(ResourceKey<Registry<T>> registryKey) {
    this.registryKey = registryKey;
  }

  public void add(ResourceKey<? extends Registry<?>> registry, BuilderBase<? extends T> builder) { builders.add(builder); }

  /** Registers every added builder's object in the given registry. */
  public void registerAll(Registry<T> registry) {
    for (BuilderBase<? extends T> builder : builders) Registry.register(registry, builder.id, builder.get());
  }
}
