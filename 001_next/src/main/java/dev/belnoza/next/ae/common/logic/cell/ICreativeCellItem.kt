/*
 * Gives creative cell items default workbench behaviour: fuzzy mode IGNORE_ALL with setFuzzyMode a
 * no-op, an empty config inventory and a zero-slot upgrade inventory. Implementers must supply
 * getKey; a null key makes CreativeCellHandler give no inventory or tooltip for the item.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.config.FuzzyMode
import appeng.api.stacks.AEKey
import appeng.api.storage.cells.ICellWorkbenchItem
import appeng.api.upgrades.IUpgradeInventory
import appeng.api.upgrades.UpgradeInventories
import appeng.util.ConfigInventory
import net.minecraft.world.item.ItemStack

interface ICreativeCellItem : ICellWorkbenchItem {
    fun getKey(): AEKey?

    override fun getFuzzyMode(stack: ItemStack) = FuzzyMode.IGNORE_ALL

    override fun getUpgrades(stack: ItemStack): IUpgradeInventory = UpgradeInventories.forItem(stack, 0)

    override fun getConfigInventory(stack: ItemStack): ConfigInventory = ConfigInventory.emptyTypes()

    override fun setFuzzyMode(
        stack: ItemStack,
        mode: FuzzyMode,
    ) = Unit
}
