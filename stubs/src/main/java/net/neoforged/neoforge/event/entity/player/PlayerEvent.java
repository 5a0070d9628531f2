// Stand-in for NeoForge's PlayerEvent: game-bus events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
  private final Player player;

  protected PlayerEvent(Player player) { this.player = player; }

  public Player getEntity() { return player; }

  public static class PlayerRespawnEvent extends PlayerEvent {
    public PlayerRespawnEvent(Player player) { super(player); }
  }

  public static class PlayerLoggedOutEvent extends PlayerEvent {
    public PlayerLoggedOutEvent(Player player) { super(player); }
  }

  /**
   * Lacks the from and to dimensions that NeoForge's event carries.
   */
  public static class PlayerChangedDimensionEvent extends PlayerEvent {
    public PlayerChangedDimensionEvent(Player player) { super(player); }
  }
}
