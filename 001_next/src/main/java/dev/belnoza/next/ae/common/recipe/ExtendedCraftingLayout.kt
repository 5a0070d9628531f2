/*
 * Describes where a recipe pattern of width by height cells sits inside a square workbench grid,
 * and turns grid cells into row-major ingredient indices, optionally mirrored left to right. The
 * same five values can be read from data files through CODEC or sent over the network through
 * STREAM_CODEC.
 */
package dev.belnoza.next.ae.common.recipe

import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec

data class ExtendedCraftingLayout(
    val width: Int,
    val height: Int,
    val workbenchSize: Int,
    val left: Int,
    val top: Int,
) {
    /**
     * Subtracts the pattern's offset to get local coordinates, so with left 2 and top 1, workbench
     * cell (1, 2) maps to local (0, 0) and index 0; this path never mirrors.
     */
    fun ingredientIndexAtWorkbench(row: Int, column: Int): Int? =
        localIngredientIndex(row - top, column - left)

    /**
     * Returns null for any cell outside the pattern; with width 3, mirrored row 1 column 0 reads
     * source column 2, giving index 5.
     */
    fun localIngredientIndex(row: Int, column: Int, mirrored: Boolean = false): Int? {
        if (row !in 0 until height || column !in 0 until width) {
            return null
        }

        val sourceColumn = if (mirrored) width - column - 1 else column
        return sourceColumn + row * width
    }

    companion object {
        val CODEC: MapCodec<ExtendedCraftingLayout> = RecordCodecBuilder.mapCodec { instance ->
            instance.group(
                Codec.intRange(1, 9).fieldOf("width").forGetter(ExtendedCraftingLayout::width),
                Codec.intRange(1, 9).fieldOf("height").forGetter(ExtendedCraftingLayout::height),
                Codec.intRange(5, 9).fieldOf("grid_size").forGetter(ExtendedCraftingLayout::workbenchSize),
                Codec.intRange(0, 8).fieldOf("pattern_left").forGetter(ExtendedCraftingLayout::left),
                Codec.intRange(0, 8).fieldOf("pattern_top").forGetter(ExtendedCraftingLayout::top),
            ).apply(
                instance,
                ::ExtendedCraftingLayout
            )
        }

        /**
         * The five fields are read and written in constructor order, so reordering them changes
         * the wire format.
         */
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, ExtendedCraftingLayout> = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            ExtendedCraftingLayout::width,
            ByteBufCodecs.VAR_INT,
            ExtendedCraftingLayout::height,
            ByteBufCodecs.VAR_INT,
            ExtendedCraftingLayout::workbenchSize,
            ByteBufCodecs.VAR_INT,
            ExtendedCraftingLayout::left,
            ByteBufCodecs.VAR_INT,
            ExtendedCraftingLayout::top,
            ::ExtendedCraftingLayout
        )
    }
}
