// Stand-in for NeoForge's ModLoadingContext: the mod whose code the loader is running.
package net.neoforged.fml;

import net.neoforged.fml.ModContainer;

public final class ModLoadingContext {
  private static final ModLoadingContext INSTANCE = new ModLoadingContext();
  private ModContainer activeContainer;

  public static ModLoadingContext get() { return INSTANCE; }

  public ModContainer getActiveContainer() { return activeContainer; }

  /** Set by the loader around a mod's construction. */
  public void setActiveContainer(ModContainer container) { this.activeContainer = container; }
}
