/*
 * Counts the grid nodes that expose a BulkCraftingProvider service, so callers can ask whether a
 * grid has any such provider. init registers this as a per-grid service, which must happen before
 * hasProviders can look it up on a grid.
 */
package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.networking.GridServices
import appeng.api.networking.IGrid
import appeng.api.networking.IGridNode
import appeng.api.networking.IGridService
import appeng.api.networking.IGridServiceProvider
import net.minecraft.nbt.CompoundTag

class GridBulkProviders : IGridService, IGridServiceProvider {

    private var providerNodeCount = 0

    override fun addNode(node: IGridNode, savedData: CompoundTag?) {
        // The count rises and falls with node membership. hasProviders returns false for a null
        // grid or a count of zero.
        if (node.getService(BulkCraftingProvider::class.java) != null) providerNodeCount++
    }

    override fun removeNode(node: IGridNode) {
        if (node.getService(BulkCraftingProvider::class.java) != null) providerNodeCount--
    }

    companion object {
        fun init() {
            GridServices.register(GridBulkProviders::class.java, GridBulkProviders::class.java)
        }

        @JvmStatic
        fun hasProviders(grid: IGrid?): Boolean =
            grid != null && grid.getService(GridBulkProviders::class.java).providerNodeCount > 0
    }
}
