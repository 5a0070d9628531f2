// Stand-in for Multiblocked2's MBD2: the mod's entry, asked which optional mods are loaded.
package com.lowdragmc.mbd2;

import net.neoforged.fml.ModList;

public final class MBD2 {
  public static final String MOD_ID = "mbd2";

  private MBD2() {}

  public static boolean isPhotonLoaded() { return ModList.get().isLoaded("photon"); }
}
