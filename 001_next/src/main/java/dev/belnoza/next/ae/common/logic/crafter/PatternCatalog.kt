package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.crafting.IPatternDetails
import appeng.api.crafting.PatternDetailsHelper
import appeng.api.stacks.AEItemKey
import appeng.crafting.pattern.AECraftingPattern
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity
import dev.belnoza.next.ae.common.logic.pattern.ExtendedCraftingPattern
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import net.minecraft.core.BlockPos
import net.minecraft.world.item.ItemStack

/**
 * Maintains the set of crafting patterns a crafter can execute.
 *
 * Patterns come from [PatternStorageBlockEntity]s (each storage's slots are read via its
 * `patternInventory`) and are decoded through AE2's [PatternDetailsHelper]. De-duplication
 * is reference-counted by the pattern's definition key so the same pattern in several slots is
 * held once and removed only when its last copy goes away.
 */
class PatternCatalog {

    private val patterns = Object2ObjectOpenHashMap<AEItemKey, IPatternDetails>()
    private val referenceCounts = Object2IntOpenHashMap<AEItemKey>()
    private val slotToPattern = Object2ObjectOpenHashMap<SlotKey, AEItemKey>()

    private var cachedPatternList: List<IPatternDetails>? = null

    var maxGridSize: Int = ClusterConfig.BASE_GRID_SIZE
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * Whether the pattern is a regular crafting pattern — AE2's [AECraftingPattern] or our
     * [ExtendedCraftingPattern]. All other pattern types are ignored.
     */
    private fun isSupported(pattern: IPatternDetails): Boolean =
        pattern is AECraftingPattern || pattern is ExtendedCraftingPattern

    /**
     * The patterns offered by this catalog, cached until the next change. An
     * `ExtendedCraftingPattern` whose grid size exceeds [maxGridSize] is hidden; all other
     * stored patterns are always listed.
     */
    fun getPatternList(): List<IPatternDetails> {
        cachedPatternList?.let { return it }
        val list = patterns.values.filter { p ->
            when (p) {
                is ExtendedCraftingPattern -> p.gridSize <= this.maxGridSize
                else -> true
            }
        }
        cachedPatternList = list
        return list
    }

    fun contains(pattern: IPatternDetails): Boolean = patterns.containsKey(pattern.definition)

    private fun release(key: AEItemKey) {
        val count = referenceCounts.getInt(key) - 1
        if (count <= 0) {
            referenceCounts.removeInt(key)
            patterns.remove(key)
        } else {
            referenceCounts[key] = count
        }
    }

    private fun acquire(pattern: IPatternDetails) {
        val key = pattern.definition
        val count = referenceCounts.getInt(key)
        referenceCounts[key] = count + 1
        if (count == 0) {
            patterns[key] = pattern
        }
    }

    /** Registers (or replaces) the pattern occupying [slot] of [storage] with [stack]. Empty removes it. */
    fun updateSlot(storage: PatternStorageBlockEntity, slot: Int, stack: ItemStack) {
        val key = SlotKey(storage.blockPos, slot)
        slotToPattern.remove(key)?.let { release(it) }
        if (!stack.isEmpty) {
            val level = storage.level
            if (level != null) {
                val details = PatternDetailsHelper.decodePattern(stack, level)
                if (details != null && isSupported(details)) {
                    acquire(details)
                    slotToPattern[key] = details.definition
                }
            }
        }
        invalidate()
    }

    /** Removes everything. */
    fun clear() {
        patterns.clear()
        referenceCounts.clear()
        slotToPattern.clear()
        invalidate()
    }

    /** Adds entries for every supported pattern in the slots of [storage]. */
    fun addAllFrom(storage: PatternStorageBlockEntity) {
        val level = storage.level ?: return
        val inv = storage.patternInventory
        for (slot in 0 until inv.size()) {
            val stack = inv.getStackInSlot(slot)
            if (stack.isEmpty) continue
            val details = PatternDetailsHelper.decodePattern(stack, level) ?: continue
            if (isSupported(details)) {
                acquire(details)
                slotToPattern[SlotKey(storage.blockPos, slot)] = details.definition
            }
        }
        invalidate()
    }

    private data class SlotKey(val pos: BlockPos, val slot: Int)

    private fun invalidate() { cachedPatternList = null }
}
