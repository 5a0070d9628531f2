// Stand-in for AE2's MemoryCardItem: the memory card that copies machine settings.
package appeng.items.tools;

import appeng.api.implementations.items.MemoryCardMessages;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class MemoryCardItem extends Item {
  public MemoryCardItem(Properties properties) { super(properties); }

  /** Tells the player what the card did, on the action bar. */
  public void notifyUser(Player player, MemoryCardMessages message) {
    player.displayClientMessage(Component.translatable("chat.ae2." + message.name()), true);
  }
}
