/*
 * Represents a formed crafter multiblock. It owns the member block entities, the primary core, the
 * pattern storages and a lazily built crafting service. done() runs after all members are added.
 * It picks as primary the first core, or the one holding saved crafting state, collects pattern
 * storages, computes the config, starts the service and restores that state. destroy() snapshots
 * that state back into the primary core (another core when the primary one is being broken)
 * before detaching all members.
 */
package dev.belnoza.next.ae.common.logic.crafter

import appeng.me.cluster.IAECluster
import dev.belnoza.next.ae.common.block.massive.CrafterUpgradeBlock
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity
import dev.belnoza.next.ae.common.blockentity.massive.CrafterCoreBlockEntity
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag

/**
 * 合成集群。
 */
class CrafterCluster(
    private val min: BlockPos,
    private val max: BlockPos
) : IAECluster {

    private val members = mutableListOf<CrafterBlockEntity>()
    private var destroyed = false

    var config: ClusterConfig = ClusterConfig.EMPTY
        private set

    var primaryCore: CrafterCoreBlockEntity? = null
        private set

    val patternStorages = mutableListOf<PatternStorageBlockEntity>()

    val craftingService: BulkCraftingService by lazy {
        BulkCraftingService(this) {
            // The service's wake callback alerts the grid tick manager through the primary core's
            // node. It does nothing while no primary core is set.
            primaryCore?.mainNode?.ifPresent { grid, node -> grid.tickManager.alertDevice(node) }
        }
    }

    /**
     * 取消当前集群。
     */
    fun breakCluster() {
        // The destroyed flag makes repeated calls a no-op, so state is saved and members are
        // detached only once.
        if (!destroyed) destroy()
    }

    override fun isDestroyed() = destroyed
    override fun getBoundsMin() = min
    override fun getBoundsMax() = max

    override fun updateStatus(updateGrid: Boolean) {
        for (be in members) be.updateStatus(this)
    }

    /**
     * 校验完成后调用，完成 core 选取及配置初始化。
     */
    fun done() {
        var coreCount = 0
        val upgrades  = mutableListOf<Pair<UpgradeType, UpgradeTier>>()

        for (be in members) {
            val upgBlock = be.blockState.block as? CrafterUpgradeBlock
            if (upgBlock != null) upgrades += upgBlock.upgradeType to upgBlock.tier

            when (be) {
                is CrafterCoreBlockEntity -> {
                    coreCount++
                    // A core holding saved crafts becomes primary, so that it restores them below.
                    if (primaryCore == null || primaryCore?.savedCraftingState == null && be.savedCraftingState != null) primaryCore = be
                }
                is PatternStorageBlockEntity -> patternStorages += be
            }
        }

        for (be in members) if (be is CrafterCoreBlockEntity) be.setAsCore(be == primaryCore)

        // The config and storages are set before onClusterFormed and before saved state is read,
        // so both run against this cluster's final setup.
        config = ClusterConfig.of(coreCount, upgrades)

        craftingService.onClusterFormed()

        primaryCore?.let { core ->
            core.consumeSavedCraftingState()?.let { saved ->
                core.level?.let { craftingService.readFromNbt(saved, it) }
            }
            core.notifyPatternsChanged()
        }
    }

    override fun destroy() {
        destroyed = true
        // The crafts in flight go to a core that stays: the primary one, unless it is the block being broken.
        val keeper = (listOfNotNull(primaryCore) + members.filterIsInstance<CrafterCoreBlockEntity>())
            .firstOrNull { it.level?.getBlockState(it.blockPos)?.block == it.blockState.block }
        keeper?.let { core ->
            val snapshot = CompoundTag()
            // If the core has no level, an empty snapshot is still stored, which replaces any
            // state saved earlier.
            core.level?.let { craftingService.writeToNbt(snapshot, it) }
            core.storeSavedCraftingState(snapshot)
        }
        craftingService.destroy()
        // Members are told they have no cluster before the lists are cleared, and the primary core
        // reference is dropped last.
        for (be in members) be.updateStatus(null)
        members.clear()
        patternStorages.clear()
        primaryCore = null
    }

    override fun getBlockEntities() = members.iterator()

    fun addBlockEntity(be: CrafterBlockEntity) { members += be }
}
