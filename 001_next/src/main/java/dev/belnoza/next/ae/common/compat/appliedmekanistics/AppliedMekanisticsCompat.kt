package dev.belnoza.next.ae.common.compat.appliedmekanistics

import dev.belnoza.next.ae.common.registry.ModRegistry

import net.minecraft.world.item.Item

/**
 * Applied Mekanistics integration.
 */
object AppliedMekanisticsCompat {

    const val MOD_ID = "appmek"

    /**
     * Registers the unlimited chemical storage cell item.
     */
    fun register() {
        ModRegistry.REGISTRATE.item("unlimited_chemical_storage_cell") { properties ->
            UnlimitedChemicalStorageCell(properties)
        }.register()
    }
}
