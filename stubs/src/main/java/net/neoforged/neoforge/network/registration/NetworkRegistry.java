// Stand-in for NeoForge's NetworkRegistry: hands a payload to the handler registered for its type on the receiving side, through its stream codec.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkRegistry {
  private NetworkRegistry() {}

  /** Encodes the payload, decodes it again as the receiver's side would, and runs that side's handler with the receiving player. */
  @SuppressWarnings("unchecked")
  public static <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
    var registered = (PayloadRegistrar.Registered<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
    boolean toClient = !(receiver instanceof ServerPlayer);
    if (registered == null || registered.toClient() != toClient) {
      throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered to be sent to the " + (toClient ? "client" : "server"));
    }
    var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.registryAccess());
    registered.codec().encode(buf, payload);
    registered.handler().handle(registered.codec().decode(buf), () -> receiver);
  }
}
