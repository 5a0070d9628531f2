/*
 * Backs a creative cell as a storage inventory for the one key it was built with. extract and
 * insert ignore mode and source and return the full amount for that key or 0 otherwise, so
 * simulated and real calls agree and nothing is tracked; persist has nothing to save.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.config.Actionable
import appeng.api.networking.security.IActionSource
import appeng.api.stacks.AEKey
import appeng.api.stacks.KeyCounter
import appeng.api.storage.cells.CellState
import appeng.api.storage.cells.StorageCell
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack

// Endless source and sink for a single key: any amount of it is accepted or handed out.
class CreativeCellInventory(
    private val stack: ItemStack,
    private val key: AEKey,
) : StorageCell {
    override fun getDescription(): Component = stack.hoverName

    override fun extract(
        what: AEKey,
        amount: Long,
        mode: Actionable,
        source: IActionSource,
    ): Long = if (key == what) amount else 0

    override fun insert(
        what: AEKey,
        amount: Long,
        mode: Actionable,
        source: IActionSource,
    ): Long = if (key == what) amount else 0

    override fun isPreferredStorageFor(
        what: AEKey,
        source: IActionSource,
    ): Boolean = key == what

    override fun getAvailableStacks(out: KeyCounter) {
        // Reports Int.MAX_VALUE, not Long.MAX_VALUE, as the amount on hand.
        out.add(key, Int.MAX_VALUE.toLong())
    }

    override fun getStatus(): CellState = CellState.NOT_EMPTY

    override fun persist() = Unit

    override fun getIdleDrain(): Double = 1.0
}
