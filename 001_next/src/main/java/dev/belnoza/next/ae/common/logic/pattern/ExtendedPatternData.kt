/*
 * Holds what an extended crafting pattern stores (a recipe id, a grid side length, the flattened
 * input slots and two substitution flags) and gives it two serialized forms. CODEC uses named
 * fields for saved data. STREAM_CODEC writes the fields to a network buffer in a fixed order, and
 * its decoder must read them back in that same order.
 */
package dev.belnoza.next.ae.common.logic.pattern

import appeng.api.stacks.GenericStack
import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.resources.ResourceLocation

/**
 * As built by ExtendedPatternEncoder, inputs holds gridSize * gridSize entries in row-major order,
 * and a null entry is an empty slot. This class does not itself tie the length of inputs to
 * gridSize.
 */
data class ExtendedPatternData(
    val recipeId: ResourceLocation,
    val gridSize: Int,
    val inputs: List<GenericStack?>,
    val canSubstitute: Boolean,
    val canSubstituteFluids: Boolean,
) {
    companion object {
        /**
         * grid_size is limited to 3..9 only when read through this Codec, while STREAM_CODEC reads
         * any int.
         */
        val CODEC: Codec<ExtendedPatternData> = RecordCodecBuilder.create { builder ->
            builder.group(
                ResourceLocation.CODEC.fieldOf("recipe_id").forGetter(ExtendedPatternData::recipeId),
                Codec.intRange(3, 9).fieldOf("grid_size").forGetter(ExtendedPatternData::gridSize),
                GenericStack.FAULT_TOLERANT_NULLABLE_LIST_CODEC.fieldOf("inputs").forGetter(ExtendedPatternData::inputs),
                Codec.BOOL.fieldOf("can_substitute").forGetter(ExtendedPatternData::canSubstitute),
                Codec.BOOL.fieldOf("can_substitute_fluids").forGetter(ExtendedPatternData::canSubstituteFluids),
            ).apply(builder, ::ExtendedPatternData)
        }

        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, ExtendedPatternData> = StreamCodec.of(
            { buffer, data ->
                ResourceLocation.STREAM_CODEC.encode(buffer, data.recipeId)
                ByteBufCodecs.VAR_INT.encode(buffer, data.gridSize)
                // The slot count goes before the slots, so the decoder knows how many
                // flag-and-stack pairs follow.
                ByteBufCodecs.VAR_INT.encode(buffer, data.inputs.size)
                // Each slot is prefixed with a presence flag so empty slots survive the round trip
                data.inputs.forEach { input ->
                    if (input == null) {
                        ByteBufCodecs.BOOL.encode(buffer, false)
                    } else {
                        ByteBufCodecs.BOOL.encode(buffer, true)
                        GenericStack.writeBuffer(input, buffer)
                    }
                }
                ByteBufCodecs.BOOL.encode(buffer, data.canSubstitute)
                ByteBufCodecs.BOOL.encode(buffer, data.canSubstituteFluids)
            },
            { buffer ->
                val recipeId = ResourceLocation.STREAM_CODEC.decode(buffer)
                val gridSize = ByteBufCodecs.VAR_INT.decode(buffer)
                val inputCount = ByteBufCodecs.VAR_INT.decode(buffer)
                val inputs = ArrayList<GenericStack?>(inputCount)
                repeat(inputCount) {
                    // A false flag yields null without reading any stack bytes, which matches the
                    // encoder writing nothing after it.
                    inputs.add(if (ByteBufCodecs.BOOL.decode(buffer)) GenericStack.readBuffer(buffer) else null)
                }
                // Kotlin evaluates arguments left to right, so canSubstitute is decoded before
                // canSubstituteFluids, matching the write order.
                ExtendedPatternData(
                    recipeId,
                    gridSize,
                    inputs,
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                )
            },
        )
    }
}
