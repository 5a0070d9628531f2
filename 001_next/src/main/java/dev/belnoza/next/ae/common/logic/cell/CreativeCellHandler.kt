/*
 * Recognises creative cell items and produces their storage inventory and tooltip. isCell gates
 * both paths, and a null key from the item yields neither an inventory nor a tooltip. Each lookup
 * builds a new CreativeCellInventory from the stack and key; host is ignored.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.stacks.GenericStack
import appeng.api.storage.cells.ICellHandler
import appeng.api.storage.cells.ISaveProvider
import appeng.api.storage.cells.StorageCell
import appeng.core.AEConfig
import appeng.items.storage.StorageCellTooltipComponent
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.ItemStack
import java.util.Optional

object CreativeCellHandler : ICellHandler {
    override fun getCellInventory(
        stack: ItemStack,
        host: ISaveProvider?,
    ): StorageCell? {
        if (!isCell(stack)) {
            return null
        }
        val cellItem = stack.item as ICreativeCellItem
        val key = cellItem.getKey() ?: return null
        return CreativeCellInventory(stack, key)
    }

    /**
     * Only a stack of exactly one item counts, so a stack of two creative cells is not a cell.
     */
    override fun isCell(stack: ItemStack): Boolean = stack.item is ICreativeCellItem && stack.count == 1

    fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        if (!isCell(stack)) return Optional.empty()
        val key = (stack.item as ICreativeCellItem).getKey() ?: return Optional.empty()
        val contentList =
            if (AEConfig.instance().isTooltipShowCellContent) {
                // Uses the same Int.MAX_VALUE figure the inventory reports as available.
                listOf(GenericStack(key, Int.MAX_VALUE.toLong()))
            } else {
                emptyList()
            }

        return Optional.of(
            StorageCellTooltipComponent(
                emptyList(),
                contentList,
                false,
                true,
            ),
        )
    }
}
