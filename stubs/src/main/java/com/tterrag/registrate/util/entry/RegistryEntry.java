// Stand-in for Registrate's RegistryEntry: the holder of an entry Registrate registers.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> implements NonNullSupplier<T> {
  public RegistryEntry(ResourceKey<R> key) { super(key); }
}
