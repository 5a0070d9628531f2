/*
 * Keeps the contents of one unlimited cell as a key-to-amount map, loaded from the item's
 * UNLIMITED_CELL_CONTENTS component on construction and written back by persist. An insert passes
 * a chain of checks before it adds anything: key type, partition list with its include/exclude
 * mode, item blacklist, nested-cell fit and type limit. Amounts are capped at Long.MAX_VALUE. Each
 * modulating insert or extract marks the map unsaved and then either calls the host's saveChanges
 * or, when there is no host, persists at once. Status and the preferred-storage check read the
 * same map.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.config.Actionable
import appeng.api.config.IncludeExclude
import appeng.api.networking.security.IActionSource
import appeng.api.stacks.AEItemKey
import appeng.api.stacks.AEKey
import appeng.api.stacks.GenericStack
import appeng.api.stacks.KeyCounter
import appeng.api.storage.MEStorage
import appeng.api.storage.StorageCells
import appeng.api.storage.cells.CellState
import appeng.api.storage.cells.ISaveProvider
import appeng.api.storage.cells.StorageCell
import appeng.core.definitions.AEItems
import appeng.util.prioritylist.FuzzyPriorityList
import appeng.util.prioritylist.IPartitionList
import dev.belnoza.next.ae.common.registry.ModDataComponents
import it.unimi.dsi.fastutil.objects.Object2LongMaps
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack
import kotlin.math.min

class UnlimitedCellInventory(
    private val cellItem: ItemStack,
    private val cellType: IUnlimitedCellItem,
    private val saveProvider: ISaveProvider?,
) : StorageCell {
    /**
     * Amounts per key, kept only while positive: loading skips non-positive amounts and extract
     * removes a key that reaches zero.
     */
    private val storedAmounts = Object2LongOpenHashMap<AEKey>()
    private val maximumStoredTypes = cellType.getMaximumStoredTypes(cellItem)
    /**
     * True while the map matches the item's component. It starts true because the map has just
     * been loaded from that component.
     */
    private var isPersisted = true

    private val partitionList: IPartitionList
    val partitionListMode: IncludeExclude

    init {
        val builder = IPartitionList.builder()
        val upgrades = cellType.getUpgrades(cellItem)
        val partitionedInput = cellType.getConfigInventory(cellItem)
        // Fuzzy matching applies only with a fuzzy card installed, and isFuzzy detects it from the
        // type of the built list.
        if (upgrades.isInstalled(AEItems.FUZZY_CARD)) {
            builder.fuzzyMode(cellType.getFuzzyMode(cellItem))
        }
        builder.addAll(partitionedInput.keySet())

        // An inverter card turns the partition keys from an allow list into a deny list.
        if (upgrades.isInstalled(AEItems.INVERTER_CARD)) {
            partitionListMode = IncludeExclude.BLACKLIST
        } else {
            partitionListMode = IncludeExclude.WHITELIST
        }

        partitionList = builder.build()

        // Runs after storedAmounts is created, because property initializers and init blocks
        // execute in declaration order.
        loadStoredAmounts()
    }

    override fun canFitInsideCell(): Boolean {
        // The cell may go inside another cell if its type allows it or if it holds nothing.
        return cellType.isStorableInStorageCell() || storedAmounts.isEmpty()
    }

    private fun loadStoredAmounts() {
        val keyType = cellType.getKeyType()
        for (entry in cellItem.getOrDefault(ModDataComponents.UNLIMITED_CELL_CONTENTS, emptyList<GenericStack>())) {
            val key = entry.what()
            val amount = entry.amount()
            // Skips entries of another key type and non-positive amounts. Duplicate keys are
            // summed by addTo.
            if (amount > 0 && key.type == keyType) {
                storedAmounts.addTo(key, amount)
            }
        }
    }

    override fun getDescription(): Component {
        return cellItem.hoverName
    }

    private fun saveChanges() {
        isPersisted = false
        if (saveProvider != null) {
            saveProvider.saveChanges()
        } else {
            persist()
        }
    }

    override fun persist() {
        if (isPersisted) {
            return
        }

        // The display component is cleared on every write of the contents.
        cellItem.remove(ModDataComponents.UNLIMITED_CELL_DISPLAY)
        if (storedAmounts.isEmpty()) {
            // An empty cell stores no contents component at all, rather than an empty list.
            cellItem.remove(ModDataComponents.UNLIMITED_CELL_CONTENTS)
        } else {
            val list = ArrayList<GenericStack>(storedAmounts.size)
            forEachStored { key, amount ->
                list.add(GenericStack(key, amount))
            }
            cellItem.set(ModDataComponents.UNLIMITED_CELL_CONTENTS, list)
        }

        isPersisted = true
    }

    override fun insert(what: AEKey, amount: Long, mode: Actionable, source: IActionSource): Long {
        MEStorage.checkPreconditions(what, amount, mode, source)
        // Zero amounts and keys outside the cell's key type are refused before any lookup.
        if (amount == 0L || !cellType.getKeyType().contains(what)) {
            return 0L
        }

        if (!partitionList.matchesFilter(what, partitionListMode)) {
            return 0L
        }

        if (cellType.isBlacklisted(cellItem, what)) {
            return 0L
        }

        // An item that is itself a handled storage cell is refused when its handler returns no
        // inventory or that inventory reports it cannot fit.
        if (what is AEItemKey) {
            val subCell = what.toStack()
            if (StorageCells.isCellHandled(subCell)) {
                val subInventory = StorageCells.getCellInventory(subCell, null)
                if (subInventory?.canFitInsideCell() != true) {
                    return 0L
                }
            }
        }

        val currentAmount = storedAmounts.getLong(what)
        // A key not yet held needs a free type slot. Keys already held skip this check.
        if (currentAmount <= 0 && storedAmounts.size >= maximumStoredTypes) {
            return 0L
        }

        // Caps the stored total at Long.MAX_VALUE. With 10 units of headroom and amount 25,
        // inserted is 10; with no headroom it is 0 and nothing is taken.
        val inserted = min(amount, Long.MAX_VALUE - currentAmount)
        if (inserted <= 0L) {
            return 0L
        }

        // A simulated insert reports the same amount without changing the map or saving.
        if (mode == Actionable.MODULATE) {
            storedAmounts.put(what, currentAmount + inserted)
            saveChanges()
        }
        return inserted
    }

    override fun getIdleDrain(): Double {
        return cellType.getIdleDrain()
    }

    val isFuzzy: Boolean
        get() = partitionList is FuzzyPriorityList

    private fun forEachStored(action: (AEKey, Long) -> Unit) {
        for (entry in Object2LongMaps.fastIterable(storedAmounts)) {
            val amount = entry.longValue
            if (amount > 0) {
                action(entry.key, amount)
            }
        }
    }

    val isPreformatted: Boolean
        get() = !partitionList.isEmpty

    override fun getAvailableStacks(out: KeyCounter) {
        forEachStored { key, amount ->
            out.add(key, min(amount, Long.MAX_VALUE / 2))
        }
    }

    override fun extract(
        what: AEKey,
        amount: Long,
        mode: Actionable,
        source: IActionSource,
    ): Long {
        MEStorage.checkPreconditions(what, amount, mode, source)
        if (amount == 0L || !cellType.getKeyType().contains(what)) {
            return 0L
        }

        val currentAmount = storedAmounts.getLong(what)
        if (currentAmount <= 0) {
            return 0L
        }

        val extracted = min(amount, currentAmount)
        if (mode == Actionable.MODULATE) {
            val remaining = currentAmount - extracted
            // A key that reaches zero is removed so it frees its type slot and is treated as
            // absent by getStatus and isPreferredStorageFor.
            if (remaining <= 0L) {
                storedAmounts.removeLong(what)
            } else {
                storedAmounts.put(what, remaining)
            }
            saveChanges()
        }

        return extracted
    }

    override fun isPreferredStorageFor(what: AEKey, source: IActionSource): Boolean {
        // Prefers this cell for keys it already holds.
        return storedAmounts.getLong(what) > 0
    }

    override fun getStatus(): CellState {
        return when {
            storedAmounts.isEmpty() -> CellState.EMPTY
            // Reports full once the number of distinct keys reaches the type limit, even if
            // amounts could still grow.
            storedAmounts.size >= maximumStoredTypes -> CellState.TYPES_FULL
            else -> CellState.NOT_EMPTY
        }
    }
}
