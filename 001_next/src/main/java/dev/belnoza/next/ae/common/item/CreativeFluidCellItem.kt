/*
 * Single-stack item for a creative storage cell bound to one fluid, given by id at construction.
 * Its tooltip image comes from the shared CreativeCellHandler, and getKey reports which fluid the
 * cell holds.
 */
package dev.belnoza.next.ae.common.item

import appeng.api.stacks.AEFluidKey
import appeng.api.stacks.AEKey

import dev.belnoza.next.ae.common.logic.cell.CreativeCellHandler
import dev.belnoza.next.ae.common.logic.cell.ICreativeCellItem

import java.util.Optional

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.material.Fluids

/**
 * 液体创造单元物品。
 *
 * @param fluidId 液体注册名（例如 minecraft:water）
 */
class CreativeFluidCellItem(properties: Properties, private val fluidId: ResourceLocation)
    : Item(properties.stacksTo(1)), ICreativeCellItem {

    override fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        return CreativeCellHandler.getTooltipImage(stack)
    }
    override fun getKey(): AEKey? {
        // For an id not in the registry, the fluid registry returns its default entry, the empty
        // fluid.
        val fluid = BuiltInRegistries.FLUID[fluidId]
        // An empty fluid, whether unknown or configured, yields null rather than a key for
        // nothing.
        return if (fluid != Fluids.EMPTY) AEFluidKey.of(fluid) else null
    }
}
