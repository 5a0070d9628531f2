// Stand-in for NeoForge's ModList: the ids of the loaded mods, filled by the loader.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
  private static final ModList INSTANCE = new ModList();
  private final Set<String> loaded = new LinkedHashSet<>();

  public static ModList get() { return INSTANCE; }

  public boolean isLoaded(String modId) { return loaded.contains(modId); }

  /** Called by the loader for each mod it loads. */
  public void add(String modId) { loaded.add(modId); }
}
