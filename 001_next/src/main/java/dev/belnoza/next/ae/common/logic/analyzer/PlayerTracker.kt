/*
 * Decides, per player, when the network analyzer should rescan a target position and when the
 * resulting data should be sent, using game-time ticks from the player's level. needsScan must run
 * before needsSend for the same target, because needsSend fails with an error when no tracker
 * entry exists and a state check when the position differs. Both methods read and replace an
 * immutable Tracker entry per player, while lastHeldTicks records the last tick needsScan was
 * called. All state is dropped on server start and, per player, on respawn, logout or dimension
 * change.
 */
package dev.belnoza.next.ae.common.logic.analyzer

import it.unimi.dsi.fastutil.objects.Reference2LongMap
import it.unimi.dsi.fastutil.objects.Reference2LongOpenHashMap
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap
import kotlin.jvm.JvmStatic
import net.minecraft.core.GlobalPos
import net.minecraft.world.entity.player.Player
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.server.ServerStartingEvent

@EventBusSubscriber(modid = "example_ae")
object PlayerTracker {
    /**
     * Keys compare by reference, so a new Player object for the same person gets a fresh entry;
     * entries are replaced via copy, never mutated.
     */
    private val trackers: Reference2ObjectMap<Player, Tracker> = Reference2ObjectOpenHashMap()
    private val lastHeldTicks: Reference2LongMap<Player> = Reference2LongOpenHashMap()

    init {
        lastHeldTicks.defaultReturnValue(-100L) // large offset
    }

    private const val UPDATE_INTERVAL: Long = 20
    private const val FORCE_UPDATE_INTERVAL: Long = 5 * 20

    fun needsScan(player: Player, position: GlobalPos): Boolean {
        val now: Long = player.level().gameTime
        val tracker = trackers[player]

        val lastHeld = lastHeldTicks.getLong(player)
        lastHeldTicks.put(player, now)
        // True when needsScan was not called on the immediately previous tick, e.g. last call at
        // tick 10 and now 12 gives a gap of 2, which forces a fresh scan.
        val heldAgain: Boolean = ((now - lastHeld) > 1)

        if (tracker == null || tracker.position != position || heldAgain) {
            // A null dataHash makes the next needsSend treat the data as changed.
            trackers[player] = Tracker(position, now, now, null)
            return true
        }

        // Rescans after more than 20 ticks since the last check (checked at 100, rescanned at 121)
        // or more than 100 ticks since the last send.
        if (((now - tracker.checkedTime) > UPDATE_INTERVAL) ||
            ((now - tracker.sentTime) > FORCE_UPDATE_INTERVAL)
        ) {
            // Keeps sentTime and dataHash so needsSend can still suppress unchanged data.
            trackers[player] = tracker.copy(checkedTime = now)
            return true
        }

        return false
    }

    fun needsSend(player: Player, position: GlobalPos, dataHash: Int): Boolean {
        val tracker = trackers[player]
            ?: error("Network analyzer data was collected without scheduling a scan")

        check(tracker.position == position) { "Network analyzer target changed during a scan" }

        val now: Long = player.level().gameTime
        // A null stored hash, as after a reset in needsScan, counts as changed.
        val changed = tracker.dataHash?.let { it != dataHash } ?: true
        val forceUpdate = (now - tracker.sentTime) > FORCE_UPDATE_INTERVAL
        if (!changed && !forceUpdate) return false

        // Recording the hash suppresses identical data until FORCE_UPDATE_INTERVAL has passed
        // since this send.
        trackers[player] = tracker.copy(sentTime = now, dataHash = dataHash)
        return true
    }

    fun invalidate(player: Player) {
        trackers.remove(player)
        // After removal, getLong falls back to -100, so the next call counts as held again.
        lastHeldTicks.removeLong(player)
    }

    @SubscribeEvent
    @JvmStatic
    fun clear(@Suppress("unused") ev: ServerStartingEvent) {
        trackers.clear()
        lastHeldTicks.clear()
    }

    @SubscribeEvent
    @JvmStatic
    fun playerRespawn(ev: PlayerEvent.PlayerRespawnEvent) {
        invalidate(ev.entity)
    }

    @SubscribeEvent
    @JvmStatic
    fun playerLogout(ev: PlayerEvent.PlayerLoggedOutEvent) {
        invalidate(ev.entity)
    }

    @SubscribeEvent
    @JvmStatic
    fun playerChangedDimension(ev: PlayerEvent.PlayerChangedDimensionEvent) {
        invalidate(ev.entity)
    }

    private data class Tracker(
        val position: GlobalPos,
        val checkedTime: Long,
        val sentTime: Long,
        val dataHash: Int?
    )
}
