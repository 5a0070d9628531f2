/*
 * Creates the mod's item data component types and registers each one through Registrate under the
 * given id. Each helper builds the component first and returns that same instance, so the public
 * properties are the exact registered objects. Components made with createComponent are saved to
 * disk and synced to clients. Components made with createPersistentComponent are only saved.
 */
package dev.belnoza.next.ae.common.registry

import appeng.api.config.FuzzyMode
import appeng.api.stacks.GenericStack
import com.mojang.serialization.Codec
import dev.belnoza.next.ae.common.item.wireless.ConnectorData
import dev.belnoza.next.ae.common.logic.cell.UnlimitedCellDisplay
import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternData
import net.minecraft.core.GlobalPos
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.Registries
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec

object ModDataComponents {
    /**
     * Attaches a codec for saving only. Without a stream codec the value is not sent to clients
     * over the network.
     */
    private fun <T> createPersistentComponent(id: String, codec: Codec<T>): DataComponentType<T> {
        val component = DataComponentType.builder<T>()
            .persistent(codec)
            .build()
        ModRegistry.REGISTRATE.generic(id, Registries.DATA_COMPONENT_TYPE) { component }.register()
        return component
    }

    /**
     * The codec handles saved data and the stream codec handles network sync, so values made here
     * reach clients.
     */
    private fun <T> createComponent(
        id: String,
        codec: Codec<T>,
        stream: StreamCodec<in RegistryFriendlyByteBuf, T>
    ): DataComponentType<T> {
        val component = DataComponentType.builder<T>()
            .persistent(codec)
            .networkSynchronized(stream)
            .build()
        ModRegistry.REGISTRATE.generic(id, Registries.DATA_COMPONENT_TYPE) { component }.register()
        return component
    }

    val GLOBAL_POS = createComponent("global_pos", GlobalPos.CODEC, GlobalPos.STREAM_CODEC)
    val CONNECTOR_DATA = createComponent("connector_data", ConnectorData.CODEC, ConnectorData.STREAM_CODEC)

    /**
     * Cell contents are persistent only, and they use a list codec that tolerates bad entries.
     * What clients see of a cell comes from UNLIMITED_CELL_DISPLAY below.
     */
    val UNLIMITED_CELL_CONTENTS =
        createPersistentComponent("unlimited_cell_contents", GenericStack.FAULT_TOLERANT_LIST_CODEC)
    val UNLIMITED_CELL_DISPLAY = createComponent(
        "unlimited_cell_display",
        UnlimitedCellDisplay.CODEC,
        UnlimitedCellDisplay.STREAM_CODEC
    )
    val UNLIMITED_CELL_FUZZY_MODE = createComponent(
        "unlimited_cell_fuzzy_mode",
        FuzzyMode.CODEC,
        FuzzyMode.STREAM_CODEC
    )
    val EXTENDED_PATTERN =
        createComponent("extended_pattern", ExtendedPatternData.CODEC, ExtendedPatternData.STREAM_CODEC)

    /**
     * Call this during mod setup so that all the registrations above run.
     */
    fun init() {
        // Triggers static initialization
    }
}
