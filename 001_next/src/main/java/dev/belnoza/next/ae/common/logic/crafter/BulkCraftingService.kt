/*
 * Accepts batches of crafts from the grid, holds each batch as a timed entry in a scheduler, and
 * turns finished entries into outputs that are pushed back into the grid on tick. pushCrafts
 * records a batch in the scheduler and adds its count to the in-flight map. tickingRequest drains
 * due entries through finishEntry, which moves outputs and container items into PendingOutputs and
 * lowers that count. canAccept reads the same map to limit how many patterns run at once and how
 * many crafts one pattern may have pending. Pending crafts and outputs are saved with the time
 * left rather than an absolute tick.
 */
package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.crafting.IPatternDetails
import appeng.api.crafting.PatternDetailsHelper
import appeng.api.networking.IGridNode
import appeng.api.networking.security.IActionSource
import appeng.api.networking.ticking.IGridTickable
import appeng.api.networking.ticking.TickRateModulation
import appeng.api.networking.ticking.TickingRequest
import appeng.api.stacks.GenericStack
import appeng.api.stacks.KeyCounter

import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.Tag
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

/**
 * wake is called whenever work may appear while the service is asleep: after catalog changes,
 * after the first push into empty queues, and after loading pending work.
 */
class BulkCraftingService(
    private val cluster: CrafterCluster,
    private val wake: () -> Unit,
) : BulkCraftingProvider, IGridTickable {

    val catalog = PatternCatalog()

    private val scheduler = BulkScheduler()
    private val outputs = PendingOutputs()

    /**
     * Crafts accepted but not yet finished, per pattern. A key exists only while its count is
     * positive, so size is the number of patterns currently running.
     */
    private val inFlight = Object2LongOpenHashMap<IPatternDetails>()

    /**
     * Held in a field so each tick reuses one function reference instead of creating a new one.
     */
    private val entryConsumer: (BulkScheduler.BulkEntry) -> Unit = ::finishEntry

    /**
     * Set by onSlotChanged and cleared on the next tick, once the core has been notified.
     */
    private var catalogDirty = false
    private var actionSource: IActionSource = IActionSource.empty()

    /**
     * Interval is fixed at one tick; the third argument starts the node asleep when nothing is
     * scheduled and nothing waits to be output.
     */
    override fun getTickingRequest(node: IGridNode): TickingRequest =
        TickingRequest(1, 1, scheduler.isEmpty() && outputs.isEmpty)

    override fun tickingRequest(node: IGridNode, ticksSinceLastCall: Int): TickRateModulation {
        val grid = node.grid ?: return TickRateModulation.SLEEP
        val level = getLevel() ?: return TickRateModulation.SLEEP
        val now = level.gameTime

        if (catalogDirty) {
            catalogDirty = false
            cluster.primaryCore?.notifyPatternsChanged()
        }

        // Both steps run on every tick, so outputs from entries finished in this tick can be
        // inserted in the same tick.
        val processed = scheduler.drainReady(now, entryConsumer)
        val pushed = outputs.tick(grid, actionSource)

        if (processed || pushed) {
            cluster.primaryCore?.setChanged()
        }

        // SLEEP when both queues are empty, SAME after any progress, SLOWER when work remains but
        // no entry was due and no output could be inserted.
        return when {
            scheduler.isEmpty() && outputs.isEmpty -> TickRateModulation.SLEEP
            processed || pushed -> TickRateModulation.SAME
            else -> TickRateModulation.SLOWER
        }
    }

    /**
     * Reads the primary core and config, so it needs both to be set; without a core the action
     * source stays empty.
     */
    fun onClusterFormed() {
        catalog.maxGridSize = getConfig().gridSize
        actionSource = cluster.primaryCore?.let { IActionSource.ofMachine(it) } ?: IActionSource.empty()
        cluster.patternStorages.forEach { catalog.addAllFrom(it) }
    }

    /**
     * Clears transient cluster state.
     */
    fun destroy() {
        catalog.clear()
        scheduler.clear()
        inFlight.clear()
        outputs.clear()
        actionSource = IActionSource.empty()
    }

    /**
     * Always false; limits are applied through canAccept instead.
     */
    override fun isBusy(): Boolean = false

    override fun getAvailablePatterns(): List<IPatternDetails> = catalog.getPatternList()

    fun onSlotChanged(storage: PatternStorageBlockEntity, slot: Int, stack: ItemStack) {
        catalog.updateSlot(storage, slot, stack)
        // Patterns may change outside a tick; notify the core once on the next tick.
        if (!catalogDirty) {
            // Only the first change before a tick wakes the node; later changes are folded into
            // the same notification.
            catalogDirty = true
            wake()
        }
    }

    /**
     * Example: with capacity 64 and 10 crafts of this pattern in flight, returns 54. A pattern
     * with nothing in flight gets 0 once parallelLimit patterns are running; a pattern already
     * running is not blocked by that limit.
     */
    override fun canAccept(pattern: IPatternDetails): Long {
        if (!catalog.contains(pattern)) return 0L

        val inFlightCount = inFlight.getLong(pattern)
        val config = getConfig()
        if (inFlightCount == 0L && inFlight.size >= config.parallelLimit) return 0L

        return (config.capacity - inFlightCount).coerceAtLeast(0L)
    }

    override fun pushCrafts(
        pattern: IPatternDetails,
        inputs: Array<KeyCounter>,
        count: Long,
        containerItemsPerCraft: KeyCounter,
    ): Boolean {
        // A batch larger than the free capacity is refused whole, so a push is all or nothing.
        if (count <= 0L || canAccept(pattern) < count) return false

        val level = getLevel() ?: return false
        val finishAt = level.gameTime + getConfig().craftDelay

        // Read before enqueueing, so wake fires only when the service may have been asleep.
        val wasIdle = scheduler.isEmpty() && outputs.isEmpty

        // Container items arrive per craft and are scaled here: 2 per craft with count 5 becomes
        // 10.
        val scaledContainer = KeyCounter().apply {
            containerItemsPerCraft.forEach { add(it.key, it.longValue * count) }
        }

        scheduler.enqueue(pattern, count, scaledContainer, finishAt)
        inFlight.addTo(pattern, count)
        cluster.primaryCore?.setChanged()
        if (wasIdle) {
            wake()
        }
        return true
    }

    /**
     * Single-craft path, where container items are derived from the supplied inputs rather than
     * passed in.
     */
    override fun pushPattern(pattern: IPatternDetails, inputs: Array<KeyCounter>): Boolean {
        if (canAccept(pattern) < 1L) return false

        val containerItems = KeyCounter()
        collectContainerItems(pattern, inputs, containerItems)
        return pushCrafts(pattern, inputs, 1L, containerItems)
    }

    /**
     * For each input slot, every supplied key that leaves a remaining key adds that key with the
     * supplied amount; inputs must be indexed like pattern.inputs.
     */
    private fun collectContainerItems(pattern: IPatternDetails, inputs: Array<KeyCounter>, into: KeyCounter) {
        val patternInputs = pattern.inputs
        for (i in patternInputs.indices) {
            inputs[i].forEach { entry ->
                val remainingKey = patternInputs[i].getRemainingKey(entry.key)
                if (remainingKey != null) into.add(remainingKey, entry.longValue)
            }
        }
    }

    private fun finishEntry(entry: BulkScheduler.BulkEntry) {
        entry.pattern.outputs.forEach { output ->
            val produced = output.amount() * entry.count
            outputs.add(output.what(), produced)
        }

        entry.containerItems.forEach { outputs.add(it.key, it.longValue) }

        // Removing the key at zero keeps inFlight.size equal to the number of running patterns,
        // which canAccept relies on.
        val remaining = inFlight.getLong(entry.pattern) - entry.count
        if (remaining > 0L) {
            inFlight[entry.pattern] = remaining
        } else {
            inFlight.removeLong(entry.pattern)
        }
    }

    private fun getConfig(): ClusterConfig = cluster.config

    private fun getLevel() = cluster.primaryCore?.level



    /**
     * Replaces all pending state. Entries whose pattern stack is empty or cannot be decoded are
     * dropped and add nothing to inFlight.
     */
    fun readFromNbt(tag: CompoundTag, level: Level) {
        val registryAccess = level.registryAccess()
        val now = level.gameTime

        scheduler.clear()
        inFlight.clear()
        outputs.clear()

        val crafts = tag.getList(NBT_CRAFTS, Tag.TAG_COMPOUND.toInt())
        for (i in 0 until crafts.size) {
            val craftTag = crafts.getCompound(i)
            val stack = ItemStack.parse(registryAccess, craftTag.getCompound("pattern")).orElse(ItemStack.EMPTY)
            if (stack.isEmpty) continue

            val pattern = PatternDetailsHelper.decodePattern(stack, level) ?: continue
            val count = craftTag.getLong("count")
            // Clamped so a loaded entry never waits longer than the current craftDelay.
            val remainingTicks = craftTag.getLong("remainingTicks").coerceIn(0L, getConfig().craftDelay.toLong())
            val finishAt = now + remainingTicks

            val containerItems = KeyCounter()
            val containerList = craftTag.getList("containerItems", Tag.TAG_COMPOUND.toInt())
            for (j in 0 until containerList.size) {
                val ci = GenericStack.readTag(registryAccess, containerList.getCompound(j))
                if (ci != null) containerItems.add(ci.what(), ci.amount())
            }

            scheduler.enqueue(pattern, count, containerItems, finishAt)
            inFlight.addTo(pattern, count)
        }

        val outputList = tag.getList("outputs", Tag.TAG_COMPOUND.toInt())
        for (j in 0 until outputList.size) {
            val stack = GenericStack.readTag(registryAccess, outputList.getCompound(j))
            if (stack != null) outputs.add(stack.what(), stack.amount())
        }
        if (!scheduler.isEmpty() || !outputs.isEmpty) wake()
    }

    fun writeToNbt(tag: CompoundTag, level: Level) {
        val registryAccess = level.registryAccess()
        val now = level.gameTime

        val crafts = ListTag()
        scheduler.forEachPending { finishTick, entry ->
            val craftTag = CompoundTag()
            // Stored as time left, so readFromNbt can add it to the game time at load.
            craftTag.putLong("remainingTicks", (finishTick - now).coerceAtLeast(0L))
            craftTag.putLong("count", entry.count)
            craftTag.put("pattern", entry.pattern.definition.toStack().save(registryAccess))
            val containerList = ListTag()
            entry.containerItems.forEach {
                containerList.add(GenericStack.writeTag(registryAccess, GenericStack(it.key, it.longValue)))
            }
            craftTag.put("containerItems", containerList)
            crafts.add(craftTag)
        }
        tag.put(NBT_CRAFTS, crafts)

        val outputList = ListTag()
        outputs.forEach { key, amount ->
            outputList.add(GenericStack.writeTag(registryAccess, GenericStack(key, amount)))
        }
        tag.put("outputs", outputList)
    }

    companion object {
        private const val NBT_CRAFTS = "crafts"
    }
}
