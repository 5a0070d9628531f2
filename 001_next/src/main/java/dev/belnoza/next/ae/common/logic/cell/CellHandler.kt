/*
 * Registers the unlimited and creative cell handlers with the storage-cell registry.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.storage.StorageCells

object CellHandler {
    fun register() {
        StorageCells.addCellHandler(UnlimitedCellHandler)
        StorageCells.addCellHandler(CreativeCellHandler)
    }
}
