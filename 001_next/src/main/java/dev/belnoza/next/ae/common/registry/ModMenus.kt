/*
 * Registers each menu type of the mod in the vanilla MENU registry through Registrate. Each entry
 * reuses the TYPE already held by its menu class rather than building a new one. Entries are
 * created when the object initialises, in declaration order.
 */
package dev.belnoza.next.ae.common.registry

import dev.belnoza.next.ae.common.menu.AdvancedCraftingTableMenu
import dev.belnoza.next.ae.common.menu.AdvancedInscriberMenu
import dev.belnoza.next.ae.common.menu.ChargerMenu
import dev.belnoza.next.ae.common.menu.CrafterPatternMenu
import dev.belnoza.next.ae.common.menu.EliteCraftingTableMenu
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu
import dev.belnoza.next.ae.common.menu.FluixAggregatorMenu
import dev.belnoza.next.ae.common.menu.PerfectCraftingTableMenu

import net.minecraft.core.registries.Registries

/**
 * 容器菜单类型注册。
 */
object ModMenus {
    /**
     * The supplier returns the existing AdvancedInscriberMenu.TYPE, so the registered value is
     * that same object. The entries below follow the same pattern.
     */
    val ADVANCED_INSCRIBER = ModRegistry.REGISTRATE.generic("advanced_inscriber", Registries.MENU) { AdvancedInscriberMenu.TYPE }.register()

    val CHARGER = ModRegistry.REGISTRATE.generic("charger", Registries.MENU) { ChargerMenu.TYPE }.register()

    val FLUIX_AGGREGATOR = ModRegistry.REGISTRATE.generic("fluix_aggregator", Registries.MENU) { FluixAggregatorMenu.TYPE }.register()

    /**
     * This entry is registered under the name "massive_crafter_pattern", while its type comes from
     * CrafterPatternMenu. The registry keys it by that string.
     */
    val MASSIVE_CRAFTER_PATTERN = ModRegistry.REGISTRATE
        .generic("massive_crafter_pattern", Registries.MENU) { CrafterPatternMenu.TYPE }
        .register()

    val EXTENDED_PATTERN_TERMINAL = ModRegistry.REGISTRATE
        .generic("extended_pattern_terminal", Registries.MENU) { ExtendedPatternEncodingTermMenu.TYPE }
        .register()

    val ADVANCED_CRAFTING_TABLE = ModRegistry.REGISTRATE
        .generic("advanced_crafting_table", Registries.MENU) { AdvancedCraftingTableMenu.TYPE }
        .register()

    val ELITE_CRAFTING_TABLE = ModRegistry.REGISTRATE
        .generic("elite_crafting_table", Registries.MENU) { EliteCraftingTableMenu.TYPE }
        .register()

    val PERFECT_CRAFTING_TABLE = ModRegistry.REGISTRATE
        .generic("perfect_crafting_table", Registries.MENU) { PerfectCraftingTableMenu.TYPE }
        .register()

    /**
     * Has an empty body; calling it only forces the property initialisers above to run.
     */
    fun init() {
    }
}
