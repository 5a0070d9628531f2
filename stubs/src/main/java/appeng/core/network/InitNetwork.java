// Stand-in for AE2's InitNetwork: registers AE2's own payloads (the menu click the client sends to the server).
package appeng.core.network;

import appeng.core.network.serverbound.InventoryActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class InitNetwork {
  private InitNetwork() {}

  public static void init(RegisterPayloadHandlersEvent event) {
    event.registrar("1").playToServer(InventoryActionPacket.TYPE, InventoryActionPacket.STREAM_CODEC, (packet, context) -> packet.handleOnServer((ServerPlayer) context.player()));
  }
}
