// Stand-in for NeoForge's CommonHooks: the crafting player hook.
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.player.Player;

public final class CommonHooks {
  private static Player craftingPlayer;

  private CommonHooks() {}

  public static void setCraftingPlayer(Player player) { craftingPlayer = player; }
}
