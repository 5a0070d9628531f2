/*
 * Pairs a wireless connector frequency with a block position, and gives two codecs for it: a keyed
 * one for stored data and a compact stream one for network sync.
 */
package dev.belnoza.next.ae.common.item.wireless

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import io.netty.buffer.ByteBuf
import net.minecraft.core.BlockPos
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec

data class ConnectorData(val frequency: Long, val pos: BlockPos) {

    companion object {
        /**
         * The keys "frequency" and "pos" are part of the stored form, so renaming them stops
         * values already saved from decoding.
         */
        val CODEC: Codec<ConnectorData> = RecordCodecBuilder.create { instance ->
            instance.group(
                Codec.LONG.fieldOf("frequency").forGetter { it.frequency },
                BlockPos.CODEC.fieldOf("pos").forGetter { it.pos }
            ).apply(instance, ::ConnectorData)
        }

        /**
         * There are no keys on the wire: the frequency goes as a variable-length long, then the
         * position, and both sides must read them in this order.
         */
        val STREAM_CODEC: StreamCodec<ByteBuf, ConnectorData> = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, ConnectorData::frequency,
            BlockPos.STREAM_CODEC, ConnectorData::pos,
            ::ConnectorData
        )
    }

}
