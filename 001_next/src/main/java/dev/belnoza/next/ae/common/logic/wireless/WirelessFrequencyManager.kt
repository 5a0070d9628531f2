/*
 * Keeps the frequencies that connectors use, counted per connector, so a new link never gets a
 * frequency that is already in use. Frequency 0 means unlinked and is never counted or handed out.
 */
package dev.belnoza.next.ae.common.logic.wireless

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap
import java.util.concurrent.ThreadLocalRandom

object WirelessFrequencyManager {
    private val used = Long2IntOpenHashMap()

    @Synchronized
    fun markFrequencyUsed(frequency: Long) {
        if (frequency != 0L) used.addTo(frequency, 1)
    }

    @Synchronized
    fun releaseFrequency(frequency: Long) {
        if (frequency == 0L || !used.containsKey(frequency)) return
        if (used.addTo(frequency, -1) <= 1) used.remove(frequency)
    }

    @Synchronized
    fun generateUniqueFrequency(): Long {
        while (true) {
            val frequency = ThreadLocalRandom.current().nextLong()
            if (frequency != 0L && !used.containsKey(frequency)) return frequency
        }
    }
}
