/*
 * Lists what an unlimited cell item must supply: key type, config and upgrade inventories, fuzzy
 * mode get and set, and idle drain. By default isStorableInStorageCell and isBlacklisted return
 * false for every input and getMaximumStoredTypes returns 1024 for any stack.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.config.FuzzyMode
import appeng.api.stacks.AEKey
import appeng.api.stacks.AEKeyType
import appeng.api.storage.cells.ICellWorkbenchItem
import appeng.api.upgrades.IUpgradeInventory
import appeng.util.ConfigInventory
import net.minecraft.world.item.ItemStack

interface IUnlimitedCellItem : ICellWorkbenchItem {
    companion object {
        /**
         * Used by getMaximumStoredTypes unless an implementation overrides it.
         */
        const val DEFAULT_MAXIMUM_STORED_TYPES = 1024
    }

    fun getKeyType(): AEKeyType

    override fun getConfigInventory(stack: ItemStack): ConfigInventory

    fun isStorableInStorageCell(): Boolean = false

    override fun getFuzzyMode(stack: ItemStack): FuzzyMode

    fun getIdleDrain(): Double

    override fun getUpgrades(stack: ItemStack): IUpgradeInventory

    fun isBlacklisted(
        cellItem: ItemStack,
        key: AEKey,
    ): Boolean = false

    override fun setFuzzyMode(
        stack: ItemStack,
        mode: FuzzyMode,
    )

    fun getMaximumStoredTypes(cellItem: ItemStack): Int = DEFAULT_MAXIMUM_STORED_TYPES
}
