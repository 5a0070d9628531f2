// Stand-in for Minecraft's LocalPlayer: the client's own player and its connection to the server.
package net.minecraft.client.player;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
  /** Set by the host when the client joins the world. */
  public ClientPacketListener connection;
}
