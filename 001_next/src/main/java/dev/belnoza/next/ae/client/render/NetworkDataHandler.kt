package dev.belnoza.next.ae.client.render

import dev.belnoza.next.ae.common.logic.analyzer.netdata.NetData
import net.minecraft.core.GlobalPos
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn

/**
 * Client-side handler for network data packets
 * Manages the cache of received network data
 */
@OnlyIn(Dist.CLIENT)
object NetworkDataHandler {
    private val cache = LinkedHashMap<GlobalPos, NetData>(CACHE_CAPACITY, 0.75f, true)
    private var selectedPosition: GlobalPos? = null
    private var meshDirty = true

    /**
     * Check if mesh needs update and consume the flag
     */
    fun consumeMeshUpdate(): Boolean {
        val dirty = meshDirty
        meshDirty = false
        return dirty
    }

    /**
     * Receive and process network data payload
     */
    fun receiveData(position: GlobalPos, data: NetData) {
        if (data.isCorrupt) {
            cache.remove(position)
            if (selectedPosition == position) {
                meshDirty = true
            }
            return
        }

        cache[position] = data
        trimCache()

        if (selectedPosition == position) {
            meshDirty = true
        }
    }

    /**
     * Select a position and get its cached data, or null if not cached
     */
    fun selectData(position: GlobalPos): NetData? {
        if (selectedPosition != position) {
            selectedPosition = position
            meshDirty = true
        }

        return cache[position]
    }

    private fun trimCache() {
        if (cache.size > CACHE_CAPACITY) {
            val eldest = cache.keys.first()
            cache.remove(eldest)
        }
    }

    private const val CACHE_CAPACITY = 8
}
