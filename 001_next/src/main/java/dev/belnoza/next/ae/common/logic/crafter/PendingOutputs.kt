package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.config.Actionable
import appeng.api.networking.IGrid
import appeng.api.networking.security.IActionSource
import appeng.api.stacks.AEKey
import appeng.api.storage.StorageHelper
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap

/**
 * Pattern crafting outputs that haven't yet been accepted by the ME network.
 *
 * Keyed by output [AEKey] so the same product (e.g. several crafts of one item) coalesces to a
 * single entry. Insertion is retried every [DRAIN_INTERVAL] ticks while anything is pending.
 */
class PendingOutputs {

    private val pending = Object2LongOpenHashMap<AEKey>()

    fun forEach(consumer: (AEKey, Long) -> Unit) {
        val it = pending.object2LongEntrySet().iterator()
        while (it.hasNext()) {
            val e = it.next()
            consumer(e.key, e.longValue)
        }
    }

    fun clear() {
        pending.clear()
        flushTicks = 0
    }

    fun add(key: AEKey, amount: Long) {
        if (amount > 0L) pending.addTo(key, amount)
    }

    /**
     * Retries inserting the pending outputs into the network. Fully-inserted entries are removed;
     * partially-inserted ones keep the remainder. Returns `true` if anything progressed.
     */
    private fun flush(grid: IGrid, source: IActionSource): Boolean {
        val inv = grid.storageService.inventory
        var progressed = false
        pending.object2LongEntrySet().removeIf { e ->
            val amount = e.longValue
            val inserted = StorageHelper.poweredInsert(grid.energyService, inv, e.key, amount, source, Actionable.MODULATE)
            when {
                inserted >= amount -> { progressed = true; true }
                inserted > 0L -> { e.setValue(amount - inserted); progressed = true; false }
                else -> false
            }
        }
        return progressed
    }

    val isEmpty: Boolean get() = pending.isEmpty()

    /** Ticks counted towards the next flush attempt. */
    private var flushTicks = 0

    /** Attempts a flush once per [DRAIN_INTERVAL] ticks while anything is pending. */
    fun tick(grid: IGrid, source: IActionSource): Boolean {
        if (pending.isEmpty()) return false
        if (++flushTicks < DRAIN_INTERVAL) return false
        flushTicks = 0
        return flush(grid, source)
    }

    private companion object { const val DRAIN_INTERVAL = 20 }
}
