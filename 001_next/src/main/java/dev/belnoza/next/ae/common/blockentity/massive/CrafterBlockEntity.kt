/*
 * Makes each block of a multiblock crafter belong to a cluster that a calculator finds on the
 * server, first when the block is ready and again after neighbour changes. Cluster membership is
 * mirrored into the FORMED and POWERED block-state properties, because the client has no cluster
 * and reads its state from them. The same flag controls grid connection: a formed block connects
 * on every side and an unformed one on none. The grid node registers as a multiblock, so every
 * member's node counts as one machine. A core flag and a crafting snapshot come from saved data,
 * and the snapshot is handed out once.
 */
package dev.belnoza.next.ae.common.blockentity.massive

import appeng.api.implementations.IPowerChannelState
import appeng.api.networking.GridFlags
import appeng.api.networking.IGridMultiblock
import appeng.api.networking.IGridNode
import appeng.api.networking.IGridNodeListener
import appeng.api.orientation.BlockOrientation
import appeng.blockentity.grid.AENetworkedBlockEntity
import appeng.me.cluster.IAEMultiBlock
import appeng.util.iterators.ChainedIterator
import dev.belnoza.next.ae.common.block.massive.CrafterBlock
import dev.belnoza.next.ae.common.logic.crafter.CrafterCalculator
import dev.belnoza.next.ae.common.logic.crafter.CrafterCluster
import java.util.EnumSet
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

open class CrafterBlockEntity(type: BlockEntityType<*>, pos: BlockPos, state: BlockState) :
    AENetworkedBlockEntity(type, pos, state),
    IPowerChannelState,
    IAEMultiBlock<CrafterCluster> {

    /**
     * Lazy, so the calculator is built on first use rather than during construction.
     */
    private val calculator by lazy { CrafterCalculator(this) }
    /**
     * Set only on the server through updateStatus; null means the block is not part of a formed
     * cluster.
     */
    private var activeCluster: CrafterCluster? = null

    var isCore: Boolean = false
        private set
    /**
     * Filled only for a core whose saved data holds a "crafting" compound. Reading it through
     * consumeSavedCraftingState clears it.
     */
    var savedCraftingState: CompoundTag? = null
        private set

    override fun isValid(): Boolean = true

    override fun getCluster(): CrafterCluster? = activeCluster

    /**
     * The old cluster is broken only when it differs from the new one, so passing the same cluster
     * again leaves it intact. Passing null breaks it. The block state and connectable sides are
     * then refreshed.
     */
    fun updateStatus(cluster: CrafterCluster?) {
        this.activeCluster?.takeIf { it != cluster }?.breakCluster()
        this.activeCluster = cluster
        updateSubType(true)
    }

    fun setAsCore(core: Boolean) {
        isCore = core
    }

    fun isFormed(): Boolean {
        // The client reads the FORMED property that updateSubType writes on the server.
        return if (isClientSide) blockState.getValue(CrafterBlock.FORMED) else activeCluster != null
    }

    override fun isPowered(): Boolean {
        return if (isClientSide) level?.getBlockState(worldPosition)?.getValue(CrafterBlock.POWERED) ?: false
        else this.mainNode.isActive
    }

    /**
     * On the client a block counts as active only when it is both powered and formed.
     */
    override fun isActive(): Boolean = if (!isClientSide) this.mainNode.isActive else isPowered() && isFormed()

    /**
     * Does nothing without a level, or when the block is unloaded or removed. POWERED needs the
     * block to be formed and the node online. The state is written only when it changes, using
     * Block.UPDATE_CLIENTS so clients are updated. Connectable sides are re-announced only when the caller asks.
     */
    private fun updateSubType(updateFormed: Boolean) {
        val currentLevel = level ?: return
        if (!notLoaded() && !isRemoved) {
            val formed = isFormed()
            val powered = formed && this.mainNode.isOnline
            val blockState = currentLevel.getBlockState(worldPosition)
            if (blockState.block is CrafterBlock<*>) {
                val newBlockState = blockState.setValue(CrafterBlock.POWERED, powered).setValue(CrafterBlock.FORMED, formed)
                if (blockState != newBlockState) currentLevel.setBlock(worldPosition, newBlockState, Block.UPDATE_CLIENTS)
            }
            if (updateFormed) onGridConnectableSidesChanged()
        }
    }

    override fun getGridConnectableSides(orientation: BlockOrientation): Set<Direction> {
        // An unformed block offers no sides, so it stays off the grid until a cluster forms.
        return if (isFormed()) EnumSet.allOf(Direction::class.java) else EnumSet.noneOf(Direction::class.java)
    }

    override fun disconnect(update: Boolean) {
        activeCluster?.breakCluster()
        if (update) updateSubType(true)
    }

    fun breakCluster() { activeCluster?.breakCluster() }

    override fun loadTag(data: CompoundTag, registries: HolderLookup.Provider) {
        super.loadTag(data, registries)
        this.isCore = data.getBoolean("core")
        // Non-core blocks ignore any "crafting" compound.
        if (this.isCore && data.contains("crafting", Tag.TAG_COMPOUND.toInt())) {
            savedCraftingState = data.getCompound("crafting")
        }
    }

    override fun saveAdditional(data: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(data, registries)
        // The snapshot is not written here; CrafterCoreBlockEntity adds it for core blocks.
        data.putBoolean("core", isCore)
    }

    fun consumeSavedCraftingState(): CompoundTag? {
        val tag = savedCraftingState
        // Clearing the field means a snapshot is restored at most once.
        savedCraftingState = null
        return tag
    }

    fun storeSavedCraftingState(tag: CompoundTag?) {
        this.savedCraftingState = tag
        // Marks the block dirty so the new snapshot is saved.
        setChanged()
    }

    init {
        // The node needs a channel and reports as a multiblock. Its service returns the nodes of
        // every member block.
        mainNode.setFlags(GridFlags.MULTIBLOCK, GridFlags.REQUIRE_CHANNEL)
            .addService(IGridMultiblock::class.java, IGridMultiblock { this.multiblockNodes })
            .setIdlePowerUsage(0.5)
    }

    private val multiblockNodes: Iterator<IGridNode>
        get() {
            // If there is no cluster, the iterator is empty. Every member is a
            // CrafterBlockEntity, and members whose node is not yet created are skipped.
            val cluster = this.activeCluster ?: return ChainedIterator()
            return cluster.blockEntities.asSequence().mapNotNull {
                it.mainNode.node
            }.iterator()
        }

    fun updateMultiblock(changedPos: BlockPos) {
        // Recalculation runs only on the server.
        val currentLevel = level as? ServerLevel ?: return
        calculator.updateMultiblockAfterNeighborUpdate(currentLevel, worldPosition, changedPos)
    }

    public override fun onMainNodeStateChanged(reason: IGridNodeListener.State) {
        // Boot-time state changes are skipped. Power changes do not alter formation, so sides are
        // not re-announced.
        if (reason != IGridNodeListener.State.GRID_BOOT) updateSubType(false)
    }

    override fun onReady() {
        super.onReady()
        this.mainNode.setVisualRepresentation(this.itemFromBlockEntity)
        // The first cluster calculation happens once the block is ready on a server level.
        val currentLevel = level as? ServerLevel ?: return
        calculator.calculateMultiblock(currentLevel, worldPosition)
    }
}
