/*
 * Registers a factory so Draconic Evolution fusion crafting core block entities expose AE2's
 * crafting machine capability through a FusionCoreCraftingMachine wrapper.
 */
package dev.belnoza.next.ae.common.compat.draconicevolution

import appeng.api.AECapabilities
import com.brandon3055.draconicevolution.init.DEContent
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent

object DraconicEvolutionCompat {

    fun register(event: RegisterCapabilitiesEvent) {
        event.registerBlockEntity(
            AECapabilities.CRAFTING_MACHINE,
            DEContent.TILE_CRAFTING_CORE.get(),
        ) { core, _ -> FusionCoreCraftingMachine(core) }
    }
}
