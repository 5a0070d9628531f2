/*
 * Pushes crafting tasks to bulk-capable providers in batches instead of one craft per call.
 * pushAll passes each task with crafts left to every BulkCraftingProvider of its pattern through
 * pushTask. pushTask extracts inputs for one craft, then sizes a batch by remaining inputs and
 * energy, pulls the extra inputs and offers the whole batch. On acceptance it charges energy,
 * records consumed inputs and container items as awaited, and lowers the task's count. On failure
 * all extracted inputs go back to the inventory and that provider's loop ends.
 */
package dev.belnoza.next.ae.common.logic.crafter

import appeng.api.config.Actionable
import appeng.api.config.PowerMultiplier
import appeng.api.crafting.IPatternDetails
import appeng.api.networking.energy.IEnergyService
import appeng.api.stacks.KeyCounter
import appeng.crafting.execution.CraftingCpuHelper
import appeng.crafting.inv.ListCraftingInventory
import appeng.me.service.CraftingService

import dev.belnoza.next.ae.common.mixin.accessor.ElapsedTimeTrackerAccessor
import dev.belnoza.next.ae.common.mixin.accessor.TaskProgressAccessor

import kotlin.jvm.JvmStatic

import net.minecraft.world.level.Level

/**
 * Bulk push helper operating on AE-typed objects.
 *
 * Depends on mixin accessors ([ElapsedTimeTrackerAccessor], [TaskProgressAccessor]).
 */
object BulkPushHelper {

    @JvmStatic
    fun pushAll(
        tasks: Map<IPatternDetails, *>,
        waitingFor: ListCraftingInventory,
        timeTracker: ElapsedTimeTrackerAccessor,
        inventory: ListCraftingInventory,
        markDirty: Runnable,
        craftingService: CraftingService,
        energyService: IEnergyService,
        level: Level
    ): Int {
        var pushed = 0
        for ((pattern, rawProgress) in tasks) {
            val progress = rawProgress as TaskProgressAccessor
            // Tasks with no crafts left are skipped.
            if (progress.value <= 0) continue

            // Providers that are not bulk-capable are not handled here.
            for (provider in craftingService.getProviders(pattern)) {
                if (provider is BulkCraftingProvider) {
                    pushed += pushTask(
                        provider,
                        pattern,
                        progress,
                        waitingFor,
                        timeTracker,
                        inventory,
                        markDirty,
                        energyService,
                        level
                    )
                }
            }
        }
        return pushed
    }

    private fun pushTask(
        provider: BulkCraftingProvider,
        pattern: IPatternDetails,
        progress: TaskProgressAccessor,
        waitingFor: ListCraftingInventory,
        timeTracker: ElapsedTimeTrackerAccessor,
        inventory: ListCraftingInventory,
        markDirty: Runnable,
        energyService: IEnergyService,
        level: Level
    ): Int {
        var pushed = 0
        // The batch ceiling is both the provider's free capacity and the crafts the task still
        // needs.
        var totalWanted = minOf(provider.canAccept(pattern), progress.value)

        while (totalWanted > 0) {
            val consumed = KeyCounter()
            val containerItems = KeyCounter()

            // Null means the inputs for even one craft are not in the inventory.
            val patternInputs = CraftingCpuHelper.extractPatternInputs(
                pattern, inventory, level, consumed, containerItems
            ) ?: break

            // Ingredients for craft #1 are now consumed from the inventory.
            // Before committing to total = 1 + extra the additional ingredients are extracted as well.
            val merged = mergeInputs(patternInputs)
            // At most totalWanted - 1, since one craft's inputs are already taken. Example:
            // wanting 10, needing 2 iron per craft, with 7 iron left gives extra 3 and a batch of
            // up to 4.
            val extra = sizeByIngredients(merged, inventory, totalWanted - 1)
            val powerPerCraft = CraftingCpuHelper.calculatePatternPower(patternInputs)
            // Energy can only shrink the batch, down to zero when even one craft cannot be
            // powered.
            val totalAcceptable = sizeByEnergy(energyService, powerPerCraft, 1 + extra)

            if (totalAcceptable <= 0) {
                CraftingCpuHelper.reinjectPatternInputs(inventory, patternInputs)
                break
            }

            val extraAccepted = totalAcceptable - 1
            // Extra inputs are pulled only after the energy check, so a shortfall in either never
            // leaves them extracted.
            if (extraAccepted > 0 && !extractExtra(merged, inventory, extraAccepted)) {
                CraftingCpuHelper.reinjectPatternInputs(inventory, patternInputs)
                break
            }

            if (provider.pushCrafts(pattern, patternInputs, totalAcceptable, containerItems)) {
                energyService.extractAEPower(
                    powerPerCraft * totalAcceptable,
                    Actionable.MODULATE,
                    PowerMultiplier.CONFIG
                )

                // consumed holds one craft's inputs, so it is multiplied by the batch size.
                consumed.forEach { waitingFor.insert(it.key, it.longValue * totalAcceptable, Actionable.MODULATE) }

                containerItems.forEach {
                    val amount = it.longValue * totalAcceptable
                    waitingFor.insert(it.key, amount, Actionable.MODULATE)
                    timeTracker.`nextae$invokeAddMaxItems`(amount, it.key.type)
                }

                progress.value = progress.value - totalAcceptable

                markDirty.run()
                pushed += totalAcceptable.toInt()
                totalWanted -= totalAcceptable
            } else {
                CraftingCpuHelper.reinjectPatternInputs(inventory, patternInputs)
                // Both the first craft's inputs and any extra inputs go back, leaving the
                // inventory as before this batch.
                if (extraAccepted > 0) reinjectExtra(merged, inventory, extraAccepted)
                break
            }
        }
        return pushed
    }

    private fun mergeInputs(patternInputs: Array<KeyCounter>): KeyCounter {
        val merged = KeyCounter()
        patternInputs.forEach { merged.addAll(it) }
        return merged
    }

    /**
     * Simulates extraction, so nothing leaves the inventory. Keys with no positive need are
     * ignored, and zero is returned as soon as any key cannot cover one more craft.
     */
    private fun sizeByIngredients(merged: KeyCounter, inventory: ListCraftingInventory, maxExtra: Long): Long {
        if (maxExtra <= 0) return 0L
        var cap = maxExtra
        for (needed in merged) {
            if (needed.longValue <= 0L) continue
            val available = inventory.extract(needed.key, Long.MAX_VALUE, Actionable.SIMULATE)
            cap = minOf(cap, available / needed.longValue)
            if (cap <= 0L) return 0L
        }
        return cap
    }

    /**
     * Zero cost means energy sets no limit. The 0.01 allowance keeps a tiny float shortfall from
     * shrinking the batch. Example: 5 per craft, 4 wanted, 12 available gives 2.
     */
    private fun sizeByEnergy(energyService: IEnergyService, powerPerCraft: Double, desiredCount: Long): Long {
        if (powerPerCraft <= 0.0) return desiredCount
        val totalPowerNeeded = powerPerCraft * desiredCount
        val energyFound = energyService.extractAEPower(
            totalPowerNeeded,
            Actionable.SIMULATE,
            PowerMultiplier.CONFIG
        )
        return if (energyFound < totalPowerNeeded - 0.01) {
            (energyFound / powerPerCraft).toLong()
        } else {
            desiredCount
        }
    }

    /**
     * All or nothing: on the first key that comes up short, everything pulled so far, including
     * the partial amount of that key, is inserted back.
     */
    private fun extractExtra(merged: KeyCounter, inventory: ListCraftingInventory, count: Long): Boolean {
        val pulled = KeyCounter()
        for (needed in merged) {
            val stillNeeded = needed.longValue * count
            val extracted = inventory.extract(needed.key, stillNeeded, Actionable.MODULATE)
            if (extracted > 0) pulled.add(needed.key, extracted)
            if (extracted != stillNeeded) {
                pulled.forEach { inventory.insert(it.key, it.longValue, Actionable.MODULATE) }
                return false
            }
        }
        return true
    }

    /**
     * Undoes a successful extractExtra with the same merged inputs and count.
     */
    private fun reinjectExtra(merged: KeyCounter, inventory: ListCraftingInventory, count: Long) {
        for (needed in merged) {
            inventory.insert(needed.key, needed.longValue * count, Actionable.MODULATE)
        }
    }
}
