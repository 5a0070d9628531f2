/*
 * The mod entry class for mod id example_ae, built with the mod event bus and container. Its init
 * sets up config, registries, networking, cell handling and grid bulk providers, in that order.
 */
package dev.belnoza.next.ae.common

import dev.belnoza.next.ae.common.logic.cell.CellHandler
import dev.belnoza.next.ae.common.logic.crafter.GridBulkProviders
import dev.belnoza.next.ae.common.network.NetworkHandler
import dev.belnoza.next.ae.common.registry.ModRegistry
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod

@Mod("example_ae")
class CommonEntrypoint(modEventBus: IEventBus, modContainer: ModContainer) {
    init {
        Config.init(modEventBus, modContainer)
        ModRegistry.init(modEventBus)
        NetworkHandler.init(modEventBus)
        CellHandler.register()
        GridBulkProviders.init()
    }
}
