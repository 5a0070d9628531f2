/*
 * Single-stack item for a creative storage cell bound to one item, given by id at construction.
 * Its tooltip image comes from the shared CreativeCellHandler, and getKey reports which item the
 * cell holds.
 */
package dev.belnoza.next.ae.common.item

import appeng.api.stacks.AEItemKey
import appeng.api.stacks.AEKey

import dev.belnoza.next.ae.common.logic.cell.CreativeCellHandler
import dev.belnoza.next.ae.common.logic.cell.ICreativeCellItem

import java.util.Optional

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items

/**
 * 物品创造单元物品。
 *
 * @param itemId 物品注册名（例如 minecraft:diamond）
 */
class CreativeItemCellItem(properties: Properties, private val itemId: ResourceLocation)
    : Item(properties.stacksTo(1)), ICreativeCellItem {

    override fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        return CreativeCellHandler.getTooltipImage(stack)
    }
    override fun getKey(): AEKey? {
        // For an id not in the registry, the item registry returns its default entry, air.
        val item = BuiltInRegistries.ITEM[itemId]
        // Air, whether from an unknown id or configured directly, yields null instead of an item
        // key.
        return if (item != Items.AIR) AEItemKey.of(item) else null
    }
}
