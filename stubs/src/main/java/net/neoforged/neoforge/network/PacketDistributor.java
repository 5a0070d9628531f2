// Stand-in for NeoForge's PacketDistributor: sends payloads (recorded on the player's connection).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
  private PacketDistributor() {}

  public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
    player.connection.send(payload);
    for (CustomPacketPayload p : more) player.connection.send(p);
  }

  public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {}
}
