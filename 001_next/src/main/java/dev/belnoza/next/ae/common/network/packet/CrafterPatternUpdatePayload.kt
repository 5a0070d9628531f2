/*
 * Carries a set of slot changes for one block, keyed by a long id, to the client. There they go to
 * an open CrafterPatternScreen. The codec writes the id, then a count, then slot-index and item
 * pairs in that order, and reads them back the same way. Updates that arrive while another screen
 * is open are discarded.
 */
package dev.belnoza.next.ae.common.network.packet

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.client.screen.CrafterPatternScreen
import dev.belnoza.next.core.client.api.util.client
import it.unimi.dsi.fastutil.ints.Int2ObjectMap
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.handling.IPayloadContext

class CrafterPatternUpdatePayload(
    val blockId: Long,
    val slotUpdates: Int2ObjectMap<ItemStack>,
) : CustomPacketPayload {

    fun handle(ctx: IPayloadContext) {
        // Defers the work to the client main thread, where reading and changing the current screen
        // is allowed.
        ctx.enqueueWork {
            val screen = client.screen
            if (screen is CrafterPatternScreen) {
                screen.receivePatternUpdate(blockId, slotUpdates)
            }
        }
    }

    override fun type(): CustomPacketPayload.Type<CrafterPatternUpdatePayload> = TYPE

    companion object {
        val TYPE: CustomPacketPayload.Type<CrafterPatternUpdatePayload> =
            CustomPacketPayload.Type(NextAE.rl("crafter_patter_update"))

        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, CrafterPatternUpdatePayload> =
            StreamCodec.of({ buf, payload ->
                buf.writeLong(payload.blockId)
                // The count comes first so the decoder knows how many pairs follow. For example, 3
                // updates give a varint 3 and then three index-stack pairs.
                buf.writeVarInt(payload.slotUpdates.size)
                for (entry in payload.slotUpdates.int2ObjectEntrySet()) {
                    buf.writeVarInt(entry.intKey)
                    // The optional codec also encodes empty stacks, so a cleared slot can be sent.
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, entry.value)
                }
            }, { buf ->
                val blockId = buf.readLong()
                val size = buf.readVarInt()
                // Presized to the announced count so it doesn't rehash while filling.
                val slotUpdates = Int2ObjectOpenHashMap<ItemStack>(size)
                for (i in 0 until size) {
                    val slotIndex = buf.readVarInt()
                    val stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf)
                    // If a slot index repeats, the later stack replaces the earlier one.
                    slotUpdates[slotIndex] = stack
                }
                CrafterPatternUpdatePayload(blockId, slotUpdates)
            })
    }
}
