/*
 * Defines the unlimited chemical storage cell item, which works with UnlimitedCellHandler through
 * IUnlimitedCellItem for its tooltip text and image. Settings for each cell live on its ItemStack:
 * the fuzzy mode sits in a data component, and the config filters and upgrades sit in inventories
 * built from the stack. The cell accepts only Mekanism keys and stacks to one.
 */
package dev.belnoza.next.ae.common.compat.appliedmekanistics

import appeng.api.config.FuzzyMode
import appeng.api.stacks.AEKeyType
import appeng.api.upgrades.IUpgradeInventory
import appeng.api.upgrades.UpgradeInventories
import appeng.items.contents.CellConfig
import appeng.util.ConfigInventory

import dev.belnoza.next.ae.common.logic.cell.IUnlimitedCellItem
import dev.belnoza.next.ae.common.logic.cell.UnlimitedCellHandler
import dev.belnoza.next.ae.common.registry.ModDataComponents

import java.util.Optional

import me.ramidzkh.mekae2.ae2.MekanismKeyType

import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag

class UnlimitedChemicalStorageCell(properties: Properties) :
    Item(properties.stacksTo(1)),
    IUnlimitedCellItem {

    /**
     * A stack with no stored mode reads as IGNORE_ALL, and nothing is written to it until
     * setFuzzyMode is called.
     */
    override fun getFuzzyMode(stack: ItemStack): FuzzyMode {
        return stack.getOrDefault(ModDataComponents.UNLIMITED_CELL_FUZZY_MODE, FuzzyMode.IGNORE_ALL)
    }

    override fun setFuzzyMode(stack: ItemStack, mode: FuzzyMode) {
        stack.set(ModDataComponents.UNLIMITED_CELL_FUZZY_MODE, mode)
    }

    override fun getKeyType(): AEKeyType = MekanismKeyType.TYPE

    override fun getConfigInventory(stack: ItemStack): ConfigInventory {
        // The config is limited to the set holding only getKeyType(), so its filter slots take
        // Mekanism keys alone.
        return CellConfig.create(setOf(getKeyType()), stack)
    }

    override fun getUpgrades(stack: ItemStack): IUpgradeInventory {
        // Gives each cell two upgrade slots, backed by the stack itself.
        return UpgradeInventories.forItem(stack, 2)
    }

    /**
     * Uses the shared default type limit from IUnlimitedCellItem instead of a count set for this
     * cell.
     */
    override fun getMaximumStoredTypes(cellItem: ItemStack): Int = IUnlimitedCellItem.DEFAULT_MAXIMUM_STORED_TYPES

    override fun getIdleDrain(): Double = 2.0

    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltipComponents: MutableList<Component>,
        isAdvanced: TooltipFlag
    ) {
        UnlimitedCellHandler.addCellInformationToTooltip(stack, tooltipComponents)
    }

    override fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        return UnlimitedCellHandler.getTooltipImage(stack)
    }
}
