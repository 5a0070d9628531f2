/*
 * Defines a single-stack AE2 storage cell for fluid keys, whose storage behaviour comes from the
 * IUnlimitedCellItem defaults and UnlimitedCellHandler. All per-cell settings live on the
 * ItemStack: the fuzzy mode in a data component, and the upgrades and filter config in AE2's
 * item-backed inventories. Tooltip text and the tooltip image are both delegated to
 * UnlimitedCellHandler. The companion constants supply the type limit and idle drain reported to
 * AE2.
 */
package dev.belnoza.next.ae.common.item

import appeng.api.config.FuzzyMode
import appeng.api.stacks.AEKey
import appeng.api.stacks.AEKeyType
import appeng.api.upgrades.IUpgradeInventory
import appeng.api.upgrades.UpgradeInventories
import appeng.items.contents.CellConfig
import appeng.util.ConfigInventory

import dev.belnoza.next.ae.common.logic.cell.IUnlimitedCellItem
import dev.belnoza.next.ae.common.logic.cell.UnlimitedCellHandler
import dev.belnoza.next.ae.common.registry.ModDataComponents

import java.util.Optional

import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag

class UnlimitedFluidStorageCell(props: Item.Properties) : Item(props.stacksTo(1)), IUnlimitedCellItem {
    
    /**
     * Restricts the cell to fluid keys; getConfigInventory reuses this, so the filter takes fluids
     * only.
     */
    override fun getKeyType(): AEKeyType = AEKeyType.fluids()
    
    override fun getIdleDrain() = IDLE_DRAIN
    
    override fun getUpgrades(stack: ItemStack): IUpgradeInventory {
        // Two upgrade slots, kept on the stack itself.
        return UpgradeInventories.forItem(stack, 2)
    }
    
    /**
     * super<IUnlimitedCellItem> explicitly selects the interface default here and in
     * isBlacklisted.
     */
    override fun isStorableInStorageCell() = super<IUnlimitedCellItem>.isStorableInStorageCell()
    
    override fun isBlacklisted(cellItem: ItemStack, requestedAddition: AEKey): Boolean {
        return super<IUnlimitedCellItem>.isBlacklisted(cellItem, requestedAddition)
    }
    
    override fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        return UnlimitedCellHandler.getTooltipImage(stack)
    }
    
    override fun appendHoverText(stack: ItemStack, tooltipContext: Item.TooltipContext, lines: MutableList<Component>, advancedTooltips: TooltipFlag) {
        UnlimitedCellHandler.addCellInformationToTooltip(stack, lines)
    }
    
    override fun getFuzzyMode(stack: ItemStack): FuzzyMode {
        // A stack without the component reports IGNORE_ALL, so a fresh cell starts in that mode.
        return stack.getOrDefault(ModDataComponents.UNLIMITED_CELL_FUZZY_MODE, FuzzyMode.IGNORE_ALL)
    }
    
    override fun setFuzzyMode(stack: ItemStack, mode: FuzzyMode) {
        stack.set(ModDataComponents.UNLIMITED_CELL_FUZZY_MODE, mode)
    }
    
    override fun getConfigInventory(stack: ItemStack): ConfigInventory {
        return CellConfig.create(setOf(getKeyType()), stack)
    }
    
    /**
     * The limit is the same for every stack; cellItem is not consulted.
     */
    override fun getMaximumStoredTypes(cellItem: ItemStack): Int {
        return MAXIMUM_STORED_TYPES
    }
    
    companion object {
        const val MAXIMUM_STORED_TYPES = 1024
        const val IDLE_DRAIN = 2.0
    }
}
