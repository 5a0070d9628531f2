/*
 * Owns the grid connection of one wireless connector: it finds the other loaded connector on the
 * same frequency in the same level, connects the two grid nodes, and tears the connection down
 * when the frequency changes or either side goes away.
 */
package dev.belnoza.next.ae.common.logic.wireless

import appeng.api.networking.GridHelper
import appeng.api.networking.IGridConnection
import dev.belnoza.next.ae.common.blockentity.AbstractWirelessConnectorBlockEntity

class WirelessConnectorHost(private val be: AbstractWirelessConnectorBlockEntity) {
    /**
     * Frequency this host is registered under in HOSTS; 0 means it is not registered.
     */
    private var frequency = 0L
    private var partner: WirelessConnectorHost? = null
    private var connection: IGridConnection? = null

    /**
     * On a changed frequency, or a removed or level-less block entity, the host drops its pairing,
     * leaves the registry and registers again under the new value. Only then does it check and
     * seek a partner.
     */
    fun updateStatus() {
        if (frequency != be.frequency || be.isRemoved || be.level == null) {
            unlink()
            unregister()
            frequency = if (be.isRemoved || be.level == null) 0L else be.frequency
            if (frequency != 0L) HOSTS.getOrPut(frequency) { mutableSetOf() }.add(this)
        }
        if (partner?.let { !it.isValidPartnerOf(this) } == true) unlink()
        if (frequency != 0L && partner == null) {
            // Takes the first valid host on the frequency. If that host was paired elsewhere, that
            // pair is broken first, so pairs stay one-to-one.
            partner = HOSTS[frequency]?.firstOrNull { it !== this && it.isValidPartnerOf(this) }
            partner?.let { if (it.partner != null && it.partner !== this) it.unlink() }
            partner?.partner = this
        }
    }

    /**
     * Needs a partner and both grid nodes. An existing connection between the two nodes is reused,
     * and both hosts hold the same object.
     */
    fun activate() {
        val other = partner ?: return
        if (connection != null) return
        val a = be.mainNode.node ?: return
        val b = other.be.mainNode.node ?: return
        val existing = a.connections.firstOrNull { it.getOtherSide(a) === b }
        val link = existing ?: GridHelper.createConnection(a, b)
        connection = link
        other.connection = link
    }

    fun destroy() {
        unlink()
        unregister()
        frequency = 0L
    }

    fun isConnected(): Boolean = connection != null && partner != null

    /**
     * Straight-line distance between the two block positions, or 0 with no partner: (0,0,0) to
     * (3,4,0) gives 5.
     */
    fun getDistance(): Double {
        val other = partner ?: return 0.0
        val a = be.blockPos
        val b = other.be.blockPos
        val dx = (a.x - b.x).toDouble()
        val dy = (a.y - b.y).toDouble()
        val dz = (a.z - b.z).toDouble()
        return Math.sqrt(dx * dx + dy * dy + dz * dz)
    }

    /**
     * Same frequency, same level object, and not removed.
     */
    private fun isValidPartnerOf(host: WirelessConnectorHost): Boolean =
        frequency == host.frequency && !be.isRemoved && be.level != null && be.level === host.be.level

    /**
     * Destroys the connection once. The other side is cleared only if it still points back at this
     * host.
     */
    private fun unlink() {
        val other = partner
        partner = null
        connection?.destroy()
        connection = null
        if (other != null && other.partner === this) {
            other.partner = null
            other.connection = null
            // The partner refreshes on its next tick and may pair again.
            other.be.onMainNodeStateChanged(null)
        }
    }

    private fun unregister() {
        val hosts = HOSTS[frequency] ?: return
        hosts.remove(this)
        // Empty sets are removed, so HOSTS keeps only frequencies that have hosts.
        if (hosts.isEmpty()) HOSTS.remove(frequency)
    }

    companion object {
        /**
         * One map shared across all levels; partners from different levels are told apart by
         * isValidPartnerOf.
         */
        private val HOSTS = HashMap<Long, MutableSet<WirelessConnectorHost>>()
    }
}
