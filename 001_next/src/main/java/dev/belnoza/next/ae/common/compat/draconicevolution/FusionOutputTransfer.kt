/*
 * Moves a finished fusion output from the crafting core into the AE2 generic internal inventory on
 * the neighbouring block, all or nothing. transfer finds the inventory, simulates placing the
 * whole amount across its slots, and only then inserts for real inside a batch. If the real pass
 * falls short or throws, each slot is set back to its snapshot and the batch ends suppressed.
 */
package dev.belnoza.next.ae.common.compat.draconicevolution

import appeng.api.AECapabilities
import appeng.api.behaviors.GenericInternalInventory
import appeng.api.config.Actionable
import appeng.api.stacks.AEItemKey
import appeng.api.stacks.GenericStack
import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore
import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack

object FusionOutputTransfer {

    fun transfer(
        core: TileFusionCraftingCore,
        patternProviderSide: Direction,
        output: ItemStack,
    ): Boolean {
        val level = core.level ?: return false
        // The capability is queried on the neighbour's face that points back at the core, hence
        // the opposite direction.
        val target = core.blockPos.relative(patternProviderSide)
        val inventory =
            level.getCapability(AECapabilities.GENERIC_INTERNAL_INV, target, patternProviderSide.opposite)
                ?: return false

        // Fails when no AE item key can be made from the output; the amount is the stack count, so
        // a stack of 4 asks for 4.
        val key = AEItemKey.of(output) ?: return false
        val amount = output.count.toLong()

        if (!inventory.canInsert()) {
            return false
        }

        val inventorySize = inventory.size()

        // A simulated pass comes first so nothing is changed when the full amount won't fit.
        if (!canInsert(inventory, key, amount, inventorySize)) {
            return false
        }

        return insert(inventory, key, amount, inventorySize)
    }

    private fun canInsert(
        inventory: GenericInternalInventory,
        key: AEItemKey,
        amount: Long,
        inventorySize: Int,
    ): Boolean {
        var remainingAmount = amount
        for (slot in 0 until inventorySize) {
            if (remainingAmount <= 0L) {
                return true
            }

            // Each slot takes what it can of the remainder; with 10 to place and slot 0 accepting
            // 6, slot 1 is asked for 4.
            remainingAmount -= inventory.insert(slot, key, remainingAmount, Actionable.SIMULATE)
        }

        return remainingAmount <= 0L
    }

    private fun insert(
        inventory: GenericInternalInventory,
        key: AEItemKey,
        amount: Long,
        inventorySize: Int,
    ): Boolean {
        var remainingAmount = amount
        // Every slot is captured before any change so a partial insert can be rolled back.
        val initialStacks = (0 until inventorySize).map { slot -> inventory.getStack(slot) }
        inventory.beginBatch()
        try {
            for (slot in 0 until inventorySize) {
                if (remainingAmount <= 0L) {
                    break
                }

                val inserted = inventory.insert(slot, key, remainingAmount, Actionable.MODULATE)
                if (inserted > 0L) {
                    remainingAmount -= inserted
                }
            }

            // The real pass can still fall short after a successful simulation, so a shortfall
            // restores the snapshot instead of leaving a partial insert.
            return if (remainingAmount <= 0L) {
                inventory.endBatch()
                true
            } else {
                restoreInventory(inventory, initialStacks)
                inventory.endBatchSuppressed()
                false
            }
        } catch (throwable: RuntimeException) {
            restoreInventory(inventory, initialStacks)
            inventory.endBatchSuppressed()
            throw throwable
        }
    }

    private fun restoreInventory(
        inventory: GenericInternalInventory,
        initialStacks: List<GenericStack?>,
    ) {
        initialStacks.forEachIndexed(inventory::setStack)
    }
}
