// Stand-in for AE2's InteractionUtil: whether a player uses the alternate (sneaking) action.
package appeng.util;

import net.minecraft.world.entity.player.Player;

public final class InteractionUtil {
  private InteractionUtil() {}

  public static boolean isInAlternateUseMode(Player player) { return player.isShiftKeyDown(); }
}
