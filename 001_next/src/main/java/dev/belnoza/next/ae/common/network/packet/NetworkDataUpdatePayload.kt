/*
 * Sends a NetData value for one dimension-qualified block position from the server to the client.
 * The composite codec writes the position first and the data second and rebuilds the payload
 * through its constructor. On arrival, handle passes both straight to
 * NetworkDataHandler.receiveData.
 */
package dev.belnoza.next.ae.common.network.packet

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.client.render.NetworkDataHandler
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NetData
import io.netty.buffer.ByteBuf
import net.minecraft.core.GlobalPos
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.neoforged.neoforge.network.handling.IPayloadContext

class NetworkDataUpdatePayload(
    private val pos: GlobalPos,
    private val data: NetData,
) : CustomPacketPayload {

    fun handle(context: IPayloadContext) {
        // Called directly from the payload context rather than through enqueueWork.
        NetworkDataHandler.receiveData(pos, data)
    }

    override fun type(): CustomPacketPayload.Type<NetworkDataUpdatePayload> = TYPE

    companion object {
        val TYPE: CustomPacketPayload.Type<NetworkDataUpdatePayload> = CustomPacketPayload.Type(NextAE.rl("network_data_update"))

        val STREAM_CODEC: StreamCodec<ByteBuf, NetworkDataUpdatePayload> =
            StreamCodec.composite(
                GlobalPos.STREAM_CODEC, NetworkDataUpdatePayload::pos,
                NetData.STREAM_CODEC, NetworkDataUpdatePayload::data,
                ::NetworkDataUpdatePayload
            )
    }
}
