/*
 * Links this network node to another over a numbered frequency, through a WirelessConnectorHost
 * that owns the link itself. A new frequency, a node state change or becoming ready only sets a
 * dirty flag. The next server tick then refreshes the host, recomputes idle power from the link
 * distance, syncs clients and the ACTIVE block state, and reactivates the host. Frequencies are
 * registered with WirelessFrequencyManager when set or loaded. They are released when replaced, or
 * when the block is removed or unloaded. Frequency 0 means unlinked.
 */
package dev.belnoza.next.ae.common.blockentity

import appeng.api.networking.GridFlags
import appeng.api.networking.IGridNodeListener
import appeng.api.util.AECableType
import appeng.blockentity.ServerTickingBlockEntity
import appeng.blockentity.grid.AENetworkedBlockEntity

import dev.belnoza.next.ae.common.block.BaseBlock
import dev.belnoza.next.ae.common.block.cable.IGridCapacity
import dev.belnoza.next.ae.common.logic.wireless.WirelessConnectorHost
import dev.belnoza.next.ae.common.logic.wireless.WirelessFrequencyManager
import dev.belnoza.next.ae.common.util.CacheHolder

import java.util.EnumSet

import kotlin.math.ln

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

abstract class AbstractWirelessConnectorBlockEntity(
    type: BlockEntityType<*>,
    pos: BlockPos,
    state: BlockState,
    private val capacity: Int
) : AENetworkedBlockEntity(type, pos, state), IGridCapacity, ServerTickingBlockEntity {

    /**
     * Dirty flag consumed by serverTick. It starts true, so the first tick performs a full
     * refresh.
     */
    private var statusDirty = true

    var frequency: Long = 0
        private set

    val host: WirelessConnectorHost

    var powerUse = 0.0
        private set

    private val other = CacheHolder.empty<BlockPos>()

    init {
        // Connectable on all six sides and carrying dense capacity. Idle draw starts at 1 until a
        // link distance is known.
        this.mainNode.setExposedOnSides(EnumSet.allOf(Direction::class.java))
        this.mainNode.setFlags(GridFlags.DENSE_CAPACITY)
        this.powerUse = 1.0
        mainNode.setIdlePowerUsage(powerUse)
        host = WirelessConnectorHost(this)
    }

    override fun getCableConnectionType(dir: Direction?): AECableType {
        return AECableType.DENSE_SMART
    }

    override fun saveAdditional(data: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(data, registries)
        data.putLong("freq", frequency)
    }

    override fun loadTag(data: CompoundTag, registries: HolderLookup.Provider) {
        super.loadTag(data, registries)
        val savedFrequency = data.getLong("freq")
        frequency = savedFrequency
        // Registers the loaded frequency with the manager, the same way setFreq does at runtime.
        WirelessFrequencyManager.markFrequencyUsed(savedFrequency)
    }

    override fun onReady() {
        super.onReady()
        statusDirty = true
    }

    /**
     * Removal and chunk unload both tear the link down first, which releases the frequency and
     * destroys the host.
     */
    override fun setRemoved() {
        disconnect()
        super.setRemoved()
    }

    override fun onChunkUnloaded() {
        disconnect()
        super.onChunkUnloaded()
    }

    override fun serverTick() {
        // The refresh runs at most once per tick, and only after something has set the flag.
        if (statusDirty) {
            statusDirty = false
            other.expire()
            host.updateStatus()
            updatePowerUsage()
            this.markForUpdate()
            updateActiveState()
            reactivate()
        }
    }

    public override fun onMainNodeStateChanged(reason: IGridNodeListener.State?) {
        statusDirty = true
    }

    fun reactivate() {
        host.activate()
    }

    override fun getCapacity(): Int {
        return capacity
    }

    /**
     * Releases the old frequency unless it is 0, then registers the new one unless it is 0 and
     * schedules a refresh.
     */
    fun setFreq(freq: Long) {
        if (frequency != 0L) {
            WirelessFrequencyManager.releaseFrequency(frequency)
        }
        frequency = freq
        statusDirty = true
        if (freq != 0L) {
            WirelessFrequencyManager.markFrequencyUsed(freq)
        }
    }

    fun linkToFrequency(frequency: Long): Boolean {
        // Rejects 0, since that value means unlinked.
        if (frequency == 0L) return false
        setFreq(frequency)
        return true
    }

    fun disconnect() {
        setFreq(0)
        host.destroy()
    }

    fun generateNewFrequency(): Long {
        val newFreq = WirelessFrequencyManager.generateUniqueFrequency()
        setFreq(newFreq)
        return newFreq
    }

    fun updatePowerUsage() {
        val connected = host.isConnected()

        if (connected) {
            // Distance is clamped to at least e, so ln(distance) is at least 1. Example: distance
            // 10 gives 10 × ln 10 × 0.9 ≈ 20.7, any distance up to e gives about 2.45, and an
            // unconnected node draws 1.
            val distance = Math.max(host.getDistance(), kotlin.math.E)
            powerUse = Math.max(1.0, distance * ln(distance) * 0.9)
        } else {
            powerUse = 1.0
        }

        mainNode.setIdlePowerUsage(powerUse)
    }

    private fun updateActiveState() {
        val connected = host.isConnected()
        val blockState = blockState

        // Writes only when the connection state differs from ACTIVE, and updates neighbours and
        // clients when it does.
        if (connected != blockState.getValue(BaseBlock.ACTIVE)) {
            if (level != null) {
                level!!.setBlock(blockPos, blockState.setValue(BaseBlock.ACTIVE, connected), Block.UPDATE_ALL)
            }
        }
    }
}
