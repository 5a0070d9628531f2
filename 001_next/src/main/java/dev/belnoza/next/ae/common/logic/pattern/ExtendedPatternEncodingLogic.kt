/*
 * Keeps the editing state of an extended pattern terminal: an 81-slot input grid, one output slot,
 * a blank-pattern slot, an encoded-pattern slot and two substitution flags. Changes to these
 * inventories and flags go through saveChanges, which asks the host to save unless a load from NBT
 * is in progress. Putting an encoded pattern in its slot decodes it. When the result is an
 * ExtendedCraftingPattern, its flags, inputs and output are copied back into the editable
 * inventories. On the server, each change to the input grid trims entries to single items.
 */
package dev.belnoza.next.ae.common.logic.pattern

import appeng.api.crafting.PatternDetailsHelper
import appeng.api.stacks.AEItemKey
import appeng.api.stacks.GenericStack
import appeng.core.definitions.AEItems
import appeng.util.ConfigInventory
import appeng.util.inv.AppEngInternalInventory
import appeng.util.inv.InternalInventoryHost
import appeng.util.inv.filter.AEItemDefinitionFilter
import dev.belnoza.next.ae.common.block.terminal.IExtendedPatternTerminalLogicHost
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack

class ExtendedPatternEncodingLogic(
    private val host: IExtendedPatternTerminalLogicHost,
) : InternalInventoryHost {
    /**
     * Overstacking is allowed here. fixCraftingRecipes then forces each entry back to amount 1 on
     * the server.
     */
    private val encodedInputInv: ConfigInventory = ConfigInventory.configStacks(MAX_INPUT_SLOTS)
        .changeListener { onEncodedInputChanged() }
        .allowOverstacking(true)
        .build()

    private val encodedOutputInv: ConfigInventory = ConfigInventory.configStacks(MAX_OUTPUT_SLOTS)
        .changeListener { onEncodedOutputChanged() }
        .allowOverstacking(true)
        .build()

    /**
     * Both slot inventories report their changes back to this object as their
     * InternalInventoryHost.
     */
    private val blankPatternInv: AppEngInternalInventory = AppEngInternalInventory(this, 1)
    private val encodedPatternInv: AppEngInternalInventory = AppEngInternalInventory(this, 1)

    private var substitute = false
    /**
     * Fluid substitution starts on and item substitution starts off.
     */
    private var substituteFluids = true
    /**
     * True only while readFromNBT runs, so restoring state does not ask the host to save.
     */
    private var isLoading = false

    init {
        blankPatternInv.setFilter(AEItemDefinitionFilter(AEItems.BLANK_PATTERN))
    }

    override fun isClientSide(): Boolean = host.getLevel()?.isClientSide == true

    fun getEncodedInputInv(): ConfigInventory = encodedInputInv

    fun getEncodedOutputInv(): ConfigInventory = encodedOutputInv

    fun getBlankPatternInv(): AppEngInternalInventory = blankPatternInv

    fun getEncodedPatternInv(): AppEngInternalInventory = encodedPatternInv

    fun isSubstitution(): Boolean = substitute

    fun isFluidSubstitution(): Boolean = substituteFluids

    fun setSubstitution(value: Boolean) {
        substitute = value
        saveChanges()
    }

    fun setFluidSubstitution(value: Boolean) {
        substituteFluids = value
        saveChanges()
    }

    /**
     * The setters are used here only for their assignments, because isLoading suppresses their
     * saves. getBoolean gives false for a missing key.
     */
    fun readFromNBT(data: CompoundTag, registries: HolderLookup.Provider) {
        isLoading = true
        setSubstitution(data.getBoolean("substitute"))
        setFluidSubstitution(data.getBoolean("substituteFluids"))
        blankPatternInv.readFromNBT(data, "blankPattern", registries)
        encodedPatternInv.readFromNBT(data, "encodedPattern", registries)
        encodedInputInv.readFromChildTag(data, "encodedInputs", registries)
        encodedOutputInv.readFromChildTag(data, "encodedOutputs", registries)
        isLoading = false
    }

    /**
     * Uses the same keys that readFromNBT expects, so renaming a key on one side alone loses that
     * state on load.
     */
    fun writeToNBT(data: CompoundTag, registries: HolderLookup.Provider) {
        data.putBoolean("substitute", substitute)
        data.putBoolean("substituteFluids", substituteFluids)
        blankPatternInv.writeToNBT(data, "blankPattern", registries)
        encodedPatternInv.writeToNBT(data, "encodedPattern", registries)
        encodedInputInv.writeToChildTag(data, "encodedInputs", registries)
        encodedOutputInv.writeToChildTag(data, "encodedOutputs", registries)
    }

    private fun onEncodedInputChanged() {
        fixCraftingRecipes()
        saveChanges()
    }

    private fun onEncodedOutputChanged() {
        saveChanges()
    }

    // Crafting inputs may only be single items
    private fun fixCraftingRecipes() {
        // Returns early on the client or when the host has no level, so trimming happens only on
        // the server.
        val level = host.getLevel() ?: return
        if (level.isClientSide) return
        for (i in 0 until encodedInputInv.size()) {
            val stack = encodedInputInv.getStack(i) ?: continue
            when {
                // Non-item keys, such as fluids, are removed, and items with any amount other than
                // 1 become a one-item stack.
                !AEItemKey.`is`(stack.what()) -> encodedInputInv.setStack(i, null)
                stack.amount() != 1L -> encodedInputInv.setStack(i, GenericStack(stack.what(), 1))
            }
        }
    }

    override fun saveChangedInventory(inv: AppEngInternalInventory) {
        saveChanges()
    }

    /**
     * Only the encoded-pattern slot is decoded. A change to the blank-pattern slot only triggers a
     * save.
     */
    override fun onChangeInventory(inv: AppEngInternalInventory, slot: Int) {
        if (inv === encodedPatternInv) {
            loadEncodedPattern(encodedPatternInv.getStackInSlot(0))
        }
        saveChanges()
    }

    private fun saveChanges() {
        if (!isLoading) {
            host.markForSave()
        }
    }

    private fun loadEncodedPattern(pattern: ItemStack) {
        if (pattern.isEmpty) return
        // A decode result of any other type leaves the editor unchanged, but a save is still
        // requested below.
        val details = PatternDetailsHelper.decodePattern(pattern, host.getLevel())
        if (details is ExtendedCraftingPattern) {
            loadCraftingPattern(details)
        }
        saveChanges()
    }

    /**
     * The flags are assigned directly rather than through the setters, and the saveChanges call in
     * loadEncodedPattern covers them.
     */
    private fun loadCraftingPattern(pattern: ExtendedCraftingPattern) {
        substitute = pattern.canSubstitute()
        substituteFluids = pattern.canSubstituteFluids()
        fillWorkbenchInputs(encodedInputInv, pattern.getSparseInputs(), pattern.gridSize)
        fillInventory(encodedOutputInv, pattern.getSparseOutputs())
    }

    companion object {
        /**
         * The input grid is always 9x9, whatever the pattern's own size.
         */
        private const val GRID_SIDE = 9
        private const val MAX_INPUT_SLOTS = GRID_SIDE * GRID_SIDE
        private const val MAX_OUTPUT_SLOTS = 1

        /**
         * getOrNull clears slots past the end of inputs, and any inputs beyond the inventory size
         * are dropped.
         */
        private fun fillInventory(inventory: ConfigInventory, inputs: Array<GenericStack?>) {
            inventory.beginBatch()
            for (i in 0 until inventory.size()) {
                inventory.setStack(i, inputs.getOrNull(i))
            }
            inventory.endBatch()
        }

        // Maps a pattern of patternSize x patternSize onto the fixed 9x9 input grid
        private fun fillWorkbenchInputs(inventory: ConfigInventory, inputs: Array<GenericStack?>, patternSize: Int) {
            // Every slot is cleared first so entries from an earlier, larger pattern do not
            // remain. Flat index i sits at row i / patternSize and column i % patternSize. For
            // example, with patternSize 3, i = 4 maps to 1*9+1 = 10. Mapped indices of 81 or more
            // are skipped.
            inventory.beginBatch()
            for (i in 0 until inventory.size()) {
                inventory.setStack(i, null)
            }
            for (i in inputs.indices) {
                val stack = inputs[i] ?: continue
                val workbenchIndex = i / patternSize * GRID_SIDE + i % patternSize
                if (workbenchIndex < inventory.size()) {
                    inventory.setStack(workbenchIndex, stack)
                }
            }
            inventory.endBatch()
        }
    }
}
