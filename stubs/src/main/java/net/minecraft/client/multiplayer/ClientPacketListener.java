// Stand-in for Minecraft's ClientPacketListener: the client's connection; what it sends reaches its player on the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
  private final ServerPlayer serverPlayer;

  public ClientPacketListener(ServerPlayer serverPlayer) {
    this.serverPlayer = serverPlayer;
  }

  public void send(CustomPacketPayload payload) { NetworkRegistry.deliver(payload, serverPlayer); }
}
