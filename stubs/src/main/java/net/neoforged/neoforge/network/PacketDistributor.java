// Stand-in for NeoForge's PacketDistributor: sends payloads over the player's connection, or the client's to the server.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
  private PacketDistributor() {}

  public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
    player.connection.send(payload);
    for (CustomPacketPayload p : more) player.connection.send(p);
  }

  public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
    var connection = net.minecraft.client.Minecraft.getInstance().player.connection;
    connection.send(payload);
    for (CustomPacketPayload p : more) connection.send(p);
  }
}
