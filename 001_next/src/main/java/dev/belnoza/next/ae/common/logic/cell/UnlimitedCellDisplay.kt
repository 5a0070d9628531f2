/*
 * Summarises a cell's contents as a stored-type count, a list of preview stacks and a hasMore
 * flag. CODEC maps it to a record with those three named fields; STREAM_CODEC writes them in the
 * same order as a var-int, a stack list and a boolean.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.stacks.GenericStack
import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec

data class UnlimitedCellDisplay(
    val storedTypes: Int,
    val preview: List<GenericStack>,
    val hasMore: Boolean,
) {
    companion object {
        /**
         * Zero types, an empty preview and hasMore false, shared as one instance.
         */
        val EMPTY = UnlimitedCellDisplay(0, emptyList(), false)

        val CODEC: Codec<UnlimitedCellDisplay> =
            RecordCodecBuilder.create { builder ->
                builder
                    .group(
                        Codec.INT.fieldOf("storedTypes").forGetter(UnlimitedCellDisplay::storedTypes),
                        GenericStack.FAULT_TOLERANT_LIST_CODEC.fieldOf("preview").forGetter(UnlimitedCellDisplay::preview),
                        Codec.BOOL.fieldOf("hasMore").forGetter(UnlimitedCellDisplay::hasMore),
                    ).apply(builder, ::UnlimitedCellDisplay)
            }

        /**
         * Changing the field order here changes the byte layout, so sender and reader must use the
         * same codec.
         */
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, UnlimitedCellDisplay> =
            StreamCodec.composite(
                ByteBufCodecs.VAR_INT,
                UnlimitedCellDisplay::storedTypes,
                GenericStack.STREAM_CODEC.apply(ByteBufCodecs.list()),
                UnlimitedCellDisplay::preview,
                ByteBufCodecs.BOOL,
                UnlimitedCellDisplay::hasMore,
                ::UnlimitedCellDisplay,
            )
    }
}
