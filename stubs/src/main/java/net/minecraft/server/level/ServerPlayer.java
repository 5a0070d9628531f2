// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection (packets are recorded, and payloads reach the client's player).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
  public final Connection connection = new Connection();

  public static class Connection {
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) {
      sent.add(packet);
      var client = net.minecraft.client.Minecraft.getInstance().player;
      if (packet instanceof net.minecraft.network.protocol.common.custom.CustomPacketPayload payload && client != null) {
        net.neoforged.neoforge.network.registration.NetworkRegistry.deliver(payload, client);
      }
    }
  }
}
