/*
 * Registers this core block as a ticking service, a crafting provider and a BulkCraftingProvider
 * on its own grid node. Each call is forwarded to the cluster's craftingService, but only when the
 * block is the core and belongs to a cluster. Otherwise it returns neutral answers: not busy, no
 * patterns, zero acceptance, rejected pushes and sleeping ticks. When saved, a core writes a fresh
 * crafting snapshot from the live service, or keeps the snapshot it loaded earlier.
 */
package dev.belnoza.next.ae.common.blockentity.massive

import appeng.api.crafting.IPatternDetails
import appeng.api.networking.IGridNode
import appeng.api.networking.crafting.ICraftingProvider
import appeng.api.networking.ticking.IGridTickable
import appeng.api.networking.ticking.TickRateModulation
import appeng.api.networking.ticking.TickingRequest
import appeng.api.stacks.KeyCounter
import dev.belnoza.next.ae.common.logic.crafter.BulkCraftingProvider
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

class CrafterCoreBlockEntity(type: BlockEntityType<*>, pos: BlockPos, state: BlockState) :
    CrafterBlockEntity(type, pos, state),
    BulkCraftingProvider,
    IGridTickable {

    init {
        mainNode
            .addService(IGridTickable::class.java, this)
            .addService(ICraftingProvider::class.java, this)
            .addService(BulkCraftingProvider::class.java, this)
    }

    /**
     * Non-core members and clusterless cores never report busy, so the grid does not wait on them.
     */
    override fun isBusy(): Boolean {
        if (!this.isCore) return false
        return cluster?.craftingService?.isBusy() ?: false
    }

    override fun getAvailablePatterns(): List<IPatternDetails> {
        if (!this.isCore) return emptyList()
        return cluster?.craftingService?.availablePatterns ?: emptyList()
    }

    /**
     * A result of 0 means no crafts are accepted by a non-core block or a core without a cluster.
     */
    override fun canAccept(pattern: IPatternDetails): Long {
        if (!this.isCore) return 0
        return cluster?.craftingService?.canAccept(pattern) ?: 0
    }

    override fun pushPattern(patternDetails: IPatternDetails, inputHolder: Array<KeyCounter>): Boolean {
        if (!this.isCore) return false
        return cluster?.craftingService?.pushPattern(patternDetails, inputHolder) ?: false
    }

    /**
     * Asks the grid to query getAvailablePatterns again after the cluster's pattern set changes.
     */
    fun notifyPatternsChanged() {
        ICraftingProvider.requestUpdate(mainNode)
    }

    /**
     * Pushes count crafts of one pattern in a single call, unlike pushPattern, which handles one.
     */
    override fun pushCrafts(pattern: IPatternDetails, inputs: Array<KeyCounter>, count: Long, containerItemsPerCraft: KeyCounter): Boolean {
        if (!this.isCore) return false
        return cluster?.craftingService?.pushCrafts(pattern, inputs, count, containerItemsPerCraft) ?: false
    }

    override fun tickingRequest(node: IGridNode, ticksSinceLastCall: Int): TickRateModulation {
        if (!this.isCore) return TickRateModulation.SLEEP
        return cluster?.craftingService?.tickingRequest(node, ticksSinceLastCall) ?: TickRateModulation.SLEEP
    }

    override fun getTickingRequest(node: IGridNode): TickingRequest {
        // This is not gated on isCore. Without a cluster, the fallback asks for a fixed 20-tick
        // interval and starts asleep.
        return cluster?.craftingService?.getTickingRequest(node) ?: TickingRequest(20, 20, true)
    }

    override fun saveAdditional(data: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(data, registries)
        if (this.isCore) {
            val currentCluster = this.cluster
            // Without a live cluster or level, keep whatever snapshot was loaded earlier
            val snapshot = when {
                currentCluster == null || level == null -> savedCraftingState
                else -> CompoundTag().also { currentCluster.craftingService.writeToNbt(it, level) }
            }
            // A null snapshot leaves the "crafting" key absent, so nothing is restored on load.
            snapshot?.let { data.put("crafting", it) }
        }
    }
}
