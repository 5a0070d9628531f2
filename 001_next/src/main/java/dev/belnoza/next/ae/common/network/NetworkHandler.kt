/*
 * Registers two server-to-client payloads on the mod event bus under protocol version "1". init
 * must be called with the mod bus before the registration event fires. Each handler hands the
 * decoded payload to its own handle method.
 */
package dev.belnoza.next.ae.common.network

import dev.belnoza.next.ae.common.network.packet.CrafterPatternUpdatePayload
import dev.belnoza.next.ae.common.network.packet.NetworkDataUpdatePayload
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent

object NetworkHandler {
    private fun registerPayloadHandlers(event: RegisterPayloadHandlersEvent) {
        // Client and server must register the same version string for these payloads to be
        // accepted.
        val reg = event.registrar("1")
        reg.playToClient(NetworkDataUpdatePayload.TYPE, NetworkDataUpdatePayload.STREAM_CODEC) { msg, ctx -> msg.handle(ctx) }
        reg.playToClient(CrafterPatternUpdatePayload.TYPE, CrafterPatternUpdatePayload.STREAM_CODEC) { msg, ctx -> msg.handle(ctx) }
    }

    fun init(modEventBus: IEventBus) {
        modEventBus.addListener(this::registerPayloadHandlers)
    }
}
