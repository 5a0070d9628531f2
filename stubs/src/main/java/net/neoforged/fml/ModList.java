// Stand-in for NeoForge's ModList: the ids of the loaded mods, filled by the loader.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
  private static final ModList INSTANCE = new ModList();
  private final Set<String> loaded = new LinkedHashSet<>();

  public static ModList get() { return INSTANCE; }

  public boolean isLoaded(String modId) { return loaded.contains(modId); }

  private final java.util.Map<String, ModContainer> containers = new java.util.LinkedHashMap<>();

  /** Called by the loader for each mod it loads. */
  public void add(String modId) { loaded.add(modId); }

  /** Called by the loader for each mod it constructs. */
  public void add(ModContainer container) {
    loaded.add(container.getModId());
    containers.put(container.getModId(), container);
  }

  public java.util.Optional<? extends ModContainer> getModContainerById(String modId) { return java.util.Optional.ofNullable(containers.get(modId)); }

  public void forEachModContainer(java.util.function.BiConsumer<String, ModContainer> action) { containers.forEach(action); }
}
