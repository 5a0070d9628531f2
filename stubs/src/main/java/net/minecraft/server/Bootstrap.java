// Stand-in for Minecraft's Bootstrap: fills the vanilla registries before the mods load.
package net.minecraft.server;

import net.minecraft.world.item.Items;

public final class Bootstrap {
  private Bootstrap() {}

  public static void bootStrap() {
    // Loading the class registers the vanilla items.
    Items.AIR.getClass();
  }
}
