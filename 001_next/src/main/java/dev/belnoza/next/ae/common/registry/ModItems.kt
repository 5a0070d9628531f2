/*
 * Declares every item of the mod as properties of a singleton, using the shared Registrate
 * instance. Each registration therefore runs when the object is first initialised, in declaration
 * order. Plain items go through item(). The terminal goes through terminalPart(), and the cable
 * grid goes through registerCables(); both of these first register part models with AE2. The cable
 * map is built during initialisation, kept private, and read only through cable(). Calling init()
 * is enough to run all of these initialisers.
 */
package dev.belnoza.next.ae.common.registry

import appeng.api.crafting.PatternDetailsHelper
import appeng.api.parts.IPart
import appeng.api.parts.PartModels
import appeng.api.upgrades.Upgrades
import appeng.api.util.AEColor
import appeng.items.materials.MaterialItem
import appeng.items.parts.ColoredPartItem
import appeng.items.parts.PartModelsHelper

import com.tterrag.registrate.util.entry.ItemEntry
import com.tterrag.registrate.util.nullness.NonNullFunction

import dev.belnoza.next.ae.common.block.cable.CableTier
import dev.belnoza.next.ae.common.block.cable.TieredCablePart
import dev.belnoza.next.ae.common.block.terminal.ExtendedPatternEncodingTerminalPart
import dev.belnoza.next.ae.common.item.NetworkAnalyzerItem
import dev.belnoza.next.ae.common.item.UnlimitedFluidStorageCell
import dev.belnoza.next.ae.common.item.UnlimitedItemStorageCell
import dev.belnoza.next.ae.common.item.cable.ModCablePartItem
import dev.belnoza.next.ae.common.item.wireless.DimensionCardItem
import dev.belnoza.next.ae.common.item.wireless.WirelessConnectTool
import dev.belnoza.next.ae.common.logic.pattern.ExtendedCraftingPattern

import net.minecraft.world.item.Item

/**
 * 模组物品注册。
 */
object ModItems {
    /**
     * stacksTo(1) caps the stack size at one on the properties Registrate passes in. The dimension
     * card below does the same.
     */
    val INFINITY_CARD = item("infinity_card") { Item(it.stacksTo(1)) }

    val DIMENSION_CARD = item("dimension_card") { DimensionCardItem(it.stacksTo(1)) }

    val ELITE_CARD = item("elite_card") { MaterialItem(it) }

    val ELITE_CARD_SPEED = item("elite_card_speed") { Upgrades.createUpgradeCardItem(it) }

    val ELITE_CARD_MULTIPLIER = item("elite_card_multiplier") { Upgrades.createUpgradeCardItem(it) }

    val PARALLEL_PROCESSOR = item("parallel_processor") { MaterialItem(it) }

    val PARALLEL_PROCESSOR_PRESSED = item("parallel_processor_pressed") { MaterialItem(it) }

    val PARALLEL_PRESS = item("parallel_press") { MaterialItem(it) }

    val MACHINE_CORE = item("machine_core") { MaterialItem(it) }

    val TRANSCENDENTAL_CRYSTAL = item("transcendental_crystal") { MaterialItem(it) }

    val TRANSCENDENTAL_DUST = item("transcendental_dust") { MaterialItem(it) }

    val FLUIX_STEEL = item("fluix_steel") { MaterialItem(it) }

    val FLUIX_STEEL_DUST = item("fluix_steel_dust") { MaterialItem(it) }

    val SPECULATION_CORE_1 = item("speculation_core_1") { MaterialItem(it) }

    val SPECULATION_CORE_2 = item("speculation_core_2") { MaterialItem(it) }

    val SPECULATION_CORE_4 = item("speculation_core_4") { MaterialItem(it) }

    val SPECULATION_CORE_8 = item("speculation_core_8") { MaterialItem(it) }

    val SPECULATION_CORE_16 = item("speculation_core_16") { MaterialItem(it) }

    val SPECULATION_CORE_32 = item("speculation_core_32") { MaterialItem(it) }

    val SPECULATION_CORE_64 = item("speculation_core_64") { MaterialItem(it) }

    /**
     * Because this property sits here, the cable items are registered after the speculation cores
     * and before the network analyzer. The map holds one inner map per tier, keyed by every
     * colour.
     */
    private val CABLES = registerCables()

    val NETWORK_ANALYZER = item("network_analyzer") { NetworkAnalyzerItem(it) }

    val WIRELESS_CONNECT = item("wireless_connector") { WirelessConnectTool(it) }

    val UNLIMITED_ITEM_STORAGE_CELL = item("unlimited_item_storage_cell") { UnlimitedItemStorageCell(it) }

    val UNLIMITED_FLUID_STORAGE_CELL = item("unlimited_fluid_storage_cell") { UnlimitedFluidStorageCell(it) }

    /**
     * The declared type fixes the entry's item type as Item. The constructor reference is handed
     * to AE2's builder as the function that turns an encoded stack into an
     * ExtendedCraftingPattern.
     */
    val EXTENDED_CRAFTING_PATTERN: ItemEntry<Item> = item("extended_crafting_pattern") {
        PatternDetailsHelper.encodedPatternItemBuilder(::ExtendedCraftingPattern).itemProperties(it).build()
    }

    val EXTENDED_PATTERN_TERMINAL = terminalPart(
        "extended_pattern_terminal",
        ExtendedPatternEncodingTerminalPart::class.java,
        NonNullFunction(::ExtendedPatternEncodingTerminalPart)
    )

    /**
     * Touching the object runs every property initialiser above, so calling this from setup queues
     * every item registration at once.
     */
    fun init() = Unit

    /**
     * Both lookups use getValue, which throws if a key is absent. registerCables fills every tier
     * with every colour, so any pair resolves. For example, passing AEColor.BLACK returns the
     * entry registered as "<tier id>_cable_part".
     */
    fun cable(tier: CableTier, color: AEColor) = CABLES.getValue(tier).getValue(color)

    private fun <T : IPart> terminalPart(
        id: String,
        clazz: Class<T>,
        factory: NonNullFunction<ColoredPartItem<T>, T>
    ): ItemEntry<ColoredPartItem<T>> {
        // The part class's models are registered with AE2 before the item entry is built, for
        // every terminal created through this helper.
        PartModels.registerModels(PartModelsHelper.createModels(clazz))
        // Terminal items are created with AEColor.BLACK as their colour. The empty model callback
        // replaces Registrate's generated item model, so no model is produced for this entry.
        return ModRegistry.REGISTRATE.item(id) { ColoredPartItem(it, clazz, factory, AEColor.BLACK) }
            .model { _, _ -> }
            .register()
    }

    /**
     * The factory receives the Item.Properties that Registrate builds, and callers may adjust them
     * before constructing the item.
     */
    private fun <T : Item> item(id: String, factory: NonNullFunction<Item.Properties, T>): ItemEntry<T> =
        ModRegistry.REGISTRATE.item(id, factory).register()

    /**
     * 为每个线缆等级注册一组按颜色区分的线缆部件物品。
     *
     * 非 BLACK 颜色使用 AE2 的 `registryPrefix` 生成带染色前缀的注册名。
     */
    private fun registerCables(): Map<CableTier, Map<AEColor, ItemEntry<ColoredPartItem<TieredCablePart>>>> {
        // 注册线缆部件模型
        PartModels.registerModels(PartModelsHelper.createModels(TieredCablePart::class.java))

        // 外层：每个线缆等级；内层：每种线缆颜色
        return CableTier.entries.associateWith { tier ->
            AEColor.entries.associateWith { color ->
                // BLACK 使用裸 ID；其余颜色拼接 AE2 的 registryPrefix
                val registrationId = if (color == AEColor.BLACK) {
                    "${tier.id}_cable_part"
                } else {
                    "${color.registryPrefix}_${tier.id}_cable_part"
                }
                // The explicit type parameter types the entry as ColoredPartItem<TieredCablePart>
                // even though the factory builds a ModCablePartItem. This keeps it matching the
                // map's value type.
                ModRegistry.REGISTRATE.item<ColoredPartItem<TieredCablePart>>(registrationId) {
                    ModCablePartItem(
                        it,
                        TieredCablePart::class.java,
                        {
                            // Each part captures the tier of its own item, so parts created from a
                            // given entry use that tier. The item also receives tier.capacity.
                            part -> TieredCablePart(part, tier)
                        },
                        color,
                        tier.capacity
                    )
                }.model { _, _ -> }.register()
            }
        }
    }
}
