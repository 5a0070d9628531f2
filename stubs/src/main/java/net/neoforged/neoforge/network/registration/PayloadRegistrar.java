// Stand-in for NeoForge's PayloadRegistrar: registers payload types with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
  /** Every registered payload, by id. */
  public static final Map<ResourceLocation, Registered<?>> PAYLOADS = new LinkedHashMap<>();
  private final String version;

  public PayloadRegistrar(String version) { this.version = version; }

  public record Registered<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
      IPayloadHandler<T> handler, boolean toClient, String version) {}

  public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    // A repeated id silently replaces the earlier entry; NeoForge rejects duplicate registrations.
    PAYLOADS.put(type.id(), new Registered<>(type, codec, handler, true, version));
    return this;
  }

  public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    PAYLOADS.put(type.id(), new Registered<>(type, codec, handler, false, version));
    return this;
  }
}
