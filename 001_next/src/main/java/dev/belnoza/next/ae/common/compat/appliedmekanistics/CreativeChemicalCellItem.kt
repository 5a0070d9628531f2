/*
 * Provides a creative cell item whose key is fixed by a chemical id given at construction. getKey
 * turns that id into a Mekanism chemical key, and the tooltip image comes from
 * CreativeCellHandler.
 */
package dev.belnoza.next.ae.common.compat.appliedmekanistics

import appeng.api.config.FuzzyMode
import appeng.api.upgrades.IUpgradeInventory
import appeng.util.ConfigInventory

import dev.belnoza.next.ae.common.logic.cell.CreativeCellHandler
import dev.belnoza.next.ae.common.logic.cell.ICreativeCellItem

import java.util.Optional

import me.ramidzkh.mekae2.ae2.MekanismKey

import mekanism.api.MekanismAPI
import mekanism.api.chemical.ChemicalStack

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack

/**
 * stacksTo(1) keeps each cell in a stack of its own.
 */
class CreativeChemicalCellItem(
    properties: Properties,
    private val chemicalId: ResourceLocation
) : Item(properties.stacksTo(1)),
    ICreativeCellItem {

    /**
     * Looks the id up in Mekanism's chemical registry. If no chemical is registered under that id,
     * it returns null instead of throwing.
     */
    override fun getKey(): MekanismKey? {
        val holder = MekanismAPI.CHEMICAL_REGISTRY
            .getHolder(
                ResourceKey.create(MekanismAPI.CHEMICAL_REGISTRY_NAME, chemicalId)
            ).orElse(null) ?: return null

        return MekanismKey.of(ChemicalStack(holder, 1L))
    }

    override fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        return CreativeCellHandler.getTooltipImage(stack)
    }
}
