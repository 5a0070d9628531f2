/*
 * Holds bulk crafting entries sorted by the tick at which each becomes ready, and releases them in
 * ascending tick order. enqueue files an entry under its ready tick and adds its count to
 * pendingCrafts. drainReady removes released entries and subtracts their counts, so pendingCrafts
 * stays the sum of all queued counts.
 */
package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.crafting.IPatternDetails
import appeng.api.stacks.KeyCounter
import java.util.TreeMap

class BulkScheduler {

    private val scheduledCrafts = TreeMap<Long, MutableList<BulkEntry>>()

    var pendingCrafts: Long = 0
        private set

    fun enqueue(pattern: IPatternDetails, count: Long, containerItems: KeyCounter, readyTick: Long) {
        val entry = BulkEntry(pattern, count)
        // Container items are copied into the entry's own counter, so later changes to the
        // caller's counter do not affect the queued entry.
        for (item in containerItems) {
            entry.containerItems.add(item.key, item.longValue)
        }
        scheduledCrafts.getOrPut(readyTick) { ArrayList() }.add(entry)
        pendingCrafts += count
    }

    fun forEachPending(consumer: (Long, BulkEntry) -> Unit) {
        for ((tick, entries) in scheduledCrafts) {
            for (entry in entries) {
                consumer(tick, entry)
            }
        }
    }

    fun isEmpty(): Boolean = pendingCrafts == 0L

    fun clear() {
        scheduledCrafts.clear()
        pendingCrafts = 0
    }

    fun drainReady(currentTick: Long, consumer: (BulkEntry) -> Unit): Boolean {
        var progressed = false
        // The inclusive headMap covers every tick at or before currentTick: with lists at ticks 10
        // and 20, drainReady(15) releases only tick 10, and the tick-20 list stays queued.
        for ((_, entries) in scheduledCrafts.headMap(currentTick, true)) {
            progressed = true
            for (entry in entries) {
                pendingCrafts -= entry.count
                consumer(entry)
            }
        }
        scheduledCrafts.headMap(currentTick, true).clear()
        return progressed
    }

    class BulkEntry(val pattern: IPatternDetails, val count: Long) {
        val containerItems: KeyCounter = KeyCounter()
    }
}
