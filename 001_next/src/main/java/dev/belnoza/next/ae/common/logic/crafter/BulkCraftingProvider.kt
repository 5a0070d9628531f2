package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.crafting.IPatternDetails
import appeng.api.networking.crafting.ICraftingProvider
import appeng.api.stacks.KeyCounter

interface BulkCraftingProvider : ICraftingProvider {
    fun canAccept(pattern: IPatternDetails): Long

    /**
     * Returns true when the cluster pushed all requested crafts, false otherwise.
     */
    fun pushCrafts(
        pattern: IPatternDetails,
        inputs: Array<KeyCounter>,
        count: Long,
        containerItemsPerCraft: KeyCounter,
    ): Boolean
}
