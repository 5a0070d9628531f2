/*
 * Client-only setup: during construction it attaches three listeners. Two go on the mod event bus:
 * one links each menu type to its screen, and one gives items their tint colors. The third goes on
 * the shared `eventBus` and passes each level render stage to `NetworkRender`. The screen listener
 * pairs every menu type with a factory that builds its screen. The color listener builds tint
 * functions for every cable variant and for the extended pattern terminal. The `@Mod` annotation
 * limits loading to the client dist, so none of this runs on a dedicated server.
 */
package dev.belnoza.next.ae.client

import appeng.api.util.AEColor
import appeng.client.render.StaticItemColor
import appeng.init.client.InitScreens
import appeng.items.parts.ColoredPartItem
import appeng.items.parts.PartItem

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.client.render.NetworkRender
import dev.belnoza.next.ae.client.screen.AdvancedCraftingTableScreen
import dev.belnoza.next.ae.client.screen.CrafterPatternScreen
import dev.belnoza.next.ae.client.screen.EliteCraftingTableScreen
import dev.belnoza.next.ae.client.screen.ExtendedPatternEncodingTermScreen
import dev.belnoza.next.ae.client.screen.MachineScreen
import dev.belnoza.next.ae.client.screen.PerfectCraftingTableScreen
import dev.belnoza.next.ae.common.block.cable.CableTier
import dev.belnoza.next.ae.common.menu.AdvancedCraftingTableMenu
import dev.belnoza.next.ae.common.menu.AdvancedInscriberMenu
import dev.belnoza.next.ae.common.menu.ChargerMenu
import dev.belnoza.next.ae.common.menu.CrafterPatternMenu
import dev.belnoza.next.ae.common.menu.EliteCraftingTableMenu
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu
import dev.belnoza.next.ae.common.menu.FluixAggregatorMenu
import dev.belnoza.next.ae.common.menu.PerfectCraftingTableMenu
import dev.belnoza.next.ae.common.registry.ModItems
import dev.belnoza.next.core.common.api.util.eventBus

import net.minecraft.client.color.item.ItemColor
import net.minecraft.util.FastColor
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent

@Mod(value = NextAE.MOD_ID, dist = [Dist.CLIENT])
@Suppress("unused")
class ClientEntrypoint(modEventBus: IEventBus, modContainer: ModContainer) {
    init {
        modEventBus.addListener(::registerGui)
        modEventBus.addListener(::registerItemColors)
        // The render hook goes on `eventBus` rather than `modEventBus`, so render-stage events
        // reach `NetworkRender` through that bus.
        eventBus.addListener(NetworkRender::onRenderLevelStage)
    }

    private fun registerItemColors(event: RegisterColorHandlersEvent.Item) {
        // One item for each pair of `CableTier` and `AEColor`, so the list holds tiers × colors
        // entries, and all of them share the single tint function registered below.
        val cableItems = CableTier.entries.flatMap { tier ->
            AEColor.entries.map { color ->
                ModItems.cable(tier, color).get()
            }
        }

        event.register(
            ItemColor { stack, tintIndex ->
                if (tintIndex == 0) {
                    // Layer 0 takes the medium shade of the item's own color with its alpha byte
                    // set to 0xFF. Every other layer returns -1, which is opaque white and leaves
                    // the texture as drawn. The cast needs every cable item to be a
                    // `ColoredPartItem`.
                    FastColor.ARGB32.opaque((stack.item as ColoredPartItem<*>).getColor().mediumVariant)
                } else {
                    -1
                }
            },
            *cableItems.toTypedArray()
        )

        // Items that are not a `PartItem` get no color handler here. A `PartItem` that is not a
        // `ColoredPartItem` falls back to `AEColor.TRANSPARENT`.
        for (entry in listOf(ModItems.EXTENDED_PATTERN_TERMINAL)) {
            val item = entry.asItem()
            if (item is PartItem<*>) {
                val color = if (item is ColoredPartItem<*>) item.getColor() else AEColor.TRANSPARENT
                event.register(makeOpaque(StaticItemColor(color)), item)
            }
        }
    }

    /**
     * Wraps another `ItemColor` and forces the alpha byte of its result to 0xFF while keeping the
     * RGB bytes, so 0x00336699 becomes 0xFF336699.
     */
    private fun makeOpaque(itemColor: ItemColor): ItemColor {
        return ItemColor { stack, tintIndex ->
            FastColor.ARGB32.opaque(itemColor.getColor(stack, tintIndex))
        }
    }

    /**
     * The first five menus go through `InitScreens` with a style JSON path that supplies the
     * screen style. The three crafting tables register a plain three-argument constructor with no
     * style file.
     */
    private fun registerGui(event: RegisterMenuScreensEvent) {
        InitScreens.register(
            event,
            AdvancedInscriberMenu.TYPE,
            { menu, inventory, title, style -> MachineScreen(menu, inventory, title, style) },
            "/screens/advanced_inscriber.json"
        )
        InitScreens.register(
            event,
            ChargerMenu.TYPE,
            { menu, inventory, title, style -> MachineScreen(menu, inventory, title, style) },
            "/screens/charger.json"
        )
        InitScreens.register(
            event,
            FluixAggregatorMenu.TYPE,
            { menu, inventory, title, style -> MachineScreen(menu, inventory, title, style) },
            "/screens/fluix_aggregator.json"
        )
        InitScreens.register(
            event,
            CrafterPatternMenu.TYPE,
            { menu, inventory, title, style -> CrafterPatternScreen(menu, inventory, title, style) },
            "/screens/crafter_pattern.json"
        )
        InitScreens.register(
            event,
            ExtendedPatternEncodingTermMenu.TYPE,
            { menu, inventory, title, style -> ExtendedPatternEncodingTermScreen(menu, inventory, title, style) },
            "/screens/terminals/extended_pattern_encoding_terminal.json"
        )
        event.register(
            AdvancedCraftingTableMenu.TYPE,
            { menu, inventory, title -> AdvancedCraftingTableScreen(menu, inventory, title) }
        )
        event.register(
            EliteCraftingTableMenu.TYPE,
            { menu, inventory, title -> EliteCraftingTableScreen(menu, inventory, title) }
        )
        event.register(
            PerfectCraftingTableMenu.TYPE,
            { menu, inventory, title -> PerfectCraftingTableScreen(menu, inventory, title) }
        )
    }
}
