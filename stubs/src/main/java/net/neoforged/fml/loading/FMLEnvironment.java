// Stand-in for NeoForge's FMLEnvironment: the side the game runs as, set by the loader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
  public static Dist dist = Dist.CLIENT;

  private FMLEnvironment() {}
}
