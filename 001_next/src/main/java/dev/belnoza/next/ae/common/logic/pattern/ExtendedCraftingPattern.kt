/*
 * Represents an encoded pattern for an ExtendedCraftingShapedRecipe on a square grid whose side is
 * gridSize. The constructor reads the pattern's data component, looks the recipe up, and computes
 * the output by assembling the stored grid. It then condenses the sparse grid into one IInput per
 * distinct key, with sparseToCompressed mapping each grid slot to its condensed entry or -1.
 * Substitution and remainder checks rebuild the stored grid with one slot swapped and run the
 * recipe again, and per-slot substitution results are cached by item.
 */
package dev.belnoza.next.ae.common.logic.pattern

import appeng.api.behaviors.ContainerItemStrategies
import appeng.api.crafting.IPatternDetails
import appeng.api.stacks.AEFluidKey
import appeng.api.stacks.AEItemKey
import appeng.api.stacks.AEKey
import appeng.api.stacks.AEKeyType
import appeng.api.stacks.GenericStack
import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe
import dev.belnoza.next.ae.common.registry.ModDataComponents
import java.util.IdentityHashMap
import net.minecraft.world.item.BucketItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.MilkBucketItem
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.level.Level

class ExtendedCraftingPattern(private val definition: AEItemKey, level: Level) : IPatternDetails {
    val gridSize: Int
    private val sparseInputs: List<GenericStack?>
    private val sparseToCompressed: IntArray
    private val inputs: Array<IPatternDetails.IInput>

    private val output: ItemStack
    private val genericOutputs: List<GenericStack>
    private val canSubstitute: Boolean
    private val canSubstituteFluids: Boolean

    private val craftingGridWidth: Int
    private val craftingGridHeight: Int
    private val craftingGridSlots: Int

    // Per-slot cache of substitution test results, keyed by item
    private val isValidCache: Array<MutableMap<Item, Boolean>?>

    private val recipe: ExtendedCraftingShapedRecipe

    init {
        // The non-null cast throws if the definition lacks the extended pattern component.
        val data = definition.get(ModDataComponents.EXTENDED_PATTERN) as ExtendedPatternData
        this.gridSize = data.gridSize
        this.canSubstitute = data.canSubstitute
        this.canSubstituteFluids = data.canSubstituteFluids
        this.sparseInputs = data.inputs

        this.craftingGridWidth = this.gridSize
        this.craftingGridHeight = this.gridSize
        this.craftingGridSlots = this.gridSize * this.gridSize
        this.sparseToCompressed = IntArray(this.craftingGridSlots)
        this.isValidCache = arrayOfNulls(this.craftingGridSlots)

        // Pre-decode the recipe.
        val holder = level.recipeManager.byKey(data.recipeId).get()
        this.recipe = ExtendedCraftingShapedRecipe::class.java.cast(holder.value())

        // Compute the outputs
        this.output = this.recipe.assemble(this.sparseInputsAsCraftingInput(), level.registryAccess())
        // listOfNotNull drops a null result from fromItemStack, so the output list may be empty.
        this.genericOutputs = listOfNotNull(GenericStack.fromItemStack(this.output))

        // Tracks what's the first index each item appears in the crafting grid.
        val condensedInputs = this.condenseStacks(sparseInputs)
        val inputsByCondensedIndex = arrayOfNulls<IPatternDetails.IInput>(condensedInputs.size)
        this.sparseToCompressed.fill(-1)
        for (i in 0..<this.craftingGridSlots) {
            val sparse = sparseInputs.getOrNull(i) ?: continue

            // Check and see if we already registered this input.
            val index = condensedInputs.indexOfFirst { it.what() == sparse.what() }
            this.sparseToCompressed[i] = index

            // Only the first slot holding a key builds its Input, so that slot's position is used
            // for ingredient, substitution and remainder checks.
            if (inputsByCondensedIndex[index] == null) {
                inputsByCondensedIndex[index] = Input(i, sparse, condensedInputs[index])
            }
        }

        this.inputs = inputsByCondensedIndex.filterNotNull().toTypedArray()
    }

    fun canSubstitute(): Boolean = canSubstitute

    fun canSubstituteFluids(): Boolean = canSubstituteFluids

    fun getSparseInputs(): Array<GenericStack?> = sparseInputs.toTypedArray()

    fun getSparseOutputs(): Array<GenericStack?> = arrayOf(GenericStack.fromItemStack(this.output))

    fun isSlotEnabled(slot: Int): Boolean {
        return slot >= 0 && slot < this.sparseInputs.size && this.sparseInputs[slot] != null
    }

    fun getValidFluid(slot: Int): GenericStack? {
        if (slot !in 0..<craftingGridSlots) return null
        val index = sparseToCompressed[slot]
        if (index != -1) {
            // Entry 0 is the slot's own stack, possibly turned into its fluid by
            // getItemOrFluidInput; substitutes follow it.
            val stack = inputs[index].possibleInputs[0]
            if (stack.what() is AEFluidKey) return stack
        }
        return null
    }

    override fun getInputs(): Array<IPatternDetails.IInput> = this.inputs

    override fun getOutputs(): List<GenericStack> = genericOutputs

    override fun getDefinition(): AEItemKey = this.definition

    override fun hashCode(): Int = this.definition.hashCode()

    override fun equals(other: Any?): Boolean {
        // Identity depends only on the definition key, matching hashCode, so two patterns built
        // from the same definition are equal.
        return other != null && other.javaClass == this.javaClass && (other as ExtendedCraftingPattern).definition == this.definition
    }

    private inner class Input(
        private val slot: Int,
        stack: GenericStack,
        multiplierStack: GenericStack
    ) : IPatternDetails.IInput {
        private val possibleInputs: Array<GenericStack>
        /**
         * The multiplier is the condensed total, not the single slot's amount: in the A×2 example
         * it is 2.
         */
        private val multiplier: Long = multiplierStack.amount()

        override fun getPossibleInputs(): Array<GenericStack> = this.possibleInputs

        override fun getMultiplier(): Long = this.multiplier

        override fun isValid(input: AEKey, level: Level): Boolean {
            // Only the primary stack is matched directly; substitutes in the other entries are
            // checked by re-running the recipe in isItemValid.
            if (input.matches(this.possibleInputs[0])) {
                return true
            } else if (canSubstitute && input is AEItemKey) {
                return isItemValid(this.slot, input, level)
            }
            return false
        }

        override fun getRemainingKey(template: AEKey): AEKey? {
            if (template is AEItemKey) {
                // The remainder is computed with the template placed in this input's first slot.
                val remainder = getRecipeRemainder(this.slot, template)
                if (!remainder.isEmpty) {
                    return AEItemKey.of(remainder)
                }
            }
            return null
        }

        init {
            val item = getItemOrFluidInput(this.slot, stack)
            if (!canSubstitute) {
                this.possibleInputs = arrayOf(item)
            } else {
                val ingredient = getRecipeIngredient(this.slot)
                // The recipe ingredient's alternatives are appended after the primary stack, so
                // entry 0 stays the pattern's own choice.
                val others = ingredient.items.mapNotNull { GenericStack.fromItemStack(it) }
                this.possibleInputs = (listOf(item) + others).toTypedArray()
            }
        }
    }

    private fun getItemOrFluidInput(slot: Int, item: GenericStack): GenericStack {
        val key = item.what()
        if (key !is AEItemKey) return item
        val fluidItemVersion = ContainerItemStrategies.getContainedStack(key.toStack(), AEKeyType.fluids())
        // Milk buckets are a separate class, so they need their own check.
        val isBucket = key.item is BucketItem || key.item is MilkBucketItem // account for milk
        if (canSubstituteFluids && fluidItemVersion != null && isBucket) {
            val remainingItem = getRecipeRemainder(slot, key)
            // The swap happens only when the recipe leaves exactly one empty bucket, so only the
            // fluid itself is consumed rather than the whole bucket.
            if (remainingItem.count == 1 && remainingItem.`is`(Items.BUCKET)) {
                return GenericStack(fluidItemVersion.what(), fluidItemVersion.amount())
            }
        }
        return item
    }

    fun isItemValid(slot: Int, key: AEItemKey?, level: Level): Boolean {
        if (slot !in 0..<this.craftingGridSlots) return false
        // Without substitution the key must equal the stored key exactly, and an empty slot
        // accepts only a null key.
        if (!canSubstitute) {
            val sparseInput = this.sparseInputs.getOrNull(slot)
            return if (sparseInput == null) key == null else sparseInput.what() == key
        }
        if (key == null) return this.sparseInputs.getOrNull(slot) == null

        val result = getTestResult(slot, key)
        if (result != null) {
            return result
        }

        // Every other slot keeps the pattern's stored item, and only the tested slot gets the
        // candidate.
        val items = this.sparseInputsAsItems()
        items[slot] = key.toStack()
        val newCraftingInput = CraftingInput.of(this.craftingGridWidth, this.craftingGridHeight, items)
        // A candidate counts only if the recipe still matches and assembles to a stack that
        // ItemStack.matches finds equal to the stored output, so a substitute that changes the
        // result is rejected.
        val valid = (recipe.matches(newCraftingInput, level)
                && ItemStack.matches(this.output, recipe.assemble(newCraftingInput, level.registryAccess())))
        this.setTestResult(slot, key, valid)
        return valid
    }


    /**
     * The row is slot / width and the column is slot % width; for example, on a 3-wide grid, slot
     * 7 gives row 2 and column 1.
     */
    private fun getRecipeIngredient(slot: Int): Ingredient = this.recipe.ingredientAtWorkbench(
        slot / this.craftingGridWidth, slot % this.craftingGridWidth
    )

    private fun condenseStacks(sparseInput: List<GenericStack?>): List<GenericStack> {
        val result = LinkedHashMap<AEKey, Long>()
        for (stack in sparseInput.filterNotNull()) {
            result.merge(stack.what(), stack.amount()) { x, y -> x + y }
        }
        return result.map { (k, v) -> GenericStack(k, v) }
    }

    private fun sparseInputsAsItems(): MutableList<ItemStack> {
        return mutableListOf<ItemStack>().apply {
            for (slot in 0 until craftingGridSlots) {
                val sparse = sparseInputs.getOrNull(slot)
                // Empty slots and non-item keys, such as fluids, become ItemStack.EMPTY.
                add((sparse?.what() as? AEItemKey)?.toStack() ?: ItemStack.EMPTY)
            }
        }
    }

    private fun sparseInputsAsCraftingInput(): CraftingInput =
        CraftingInput.of(this.craftingGridWidth, this.craftingGridHeight, sparseInputsAsItems())

    private fun setTestResult(slot: Int, what: AEItemKey?, result: Boolean) {
        // Only stacks with no component changes are cached, because the cache key is the bare Item
        // and would ignore components.
        if (what == null || !what.readOnlyStack.isComponentsPatchEmpty) return
        // IdentityHashMap compares Item instances by reference.
        val itemMap = isValidCache[slot] ?: IdentityHashMap<Item, Boolean>().also {
            isValidCache[slot] = it
        }
        itemMap[what.item] = result
    }

    private fun getTestResult(slot: Int, what: AEItemKey?): Boolean? {
        // A null return means "not cached", and the caller then evaluates the recipe.
        if (what == null || !what.readOnlyStack.isComponentsPatchEmpty) return null
        if (isValidCache[slot] == null) return null
        return isValidCache[slot]!![what.item]
    }

    private fun getRecipeRemainder(slot: Int, key: AEItemKey): ItemStack {
        val items = this.sparseInputsAsItems()
        items[slot] = key.toStack()
        // ofPositioned trims empty border rows and columns, so the slot must be converted into the
        // trimmed grid's coordinates.
        val positionedInput = CraftingInput.ofPositioned(this.craftingGridWidth, this.craftingGridHeight, items)
        val input = positionedInput.input()
        val x = slot % this.craftingGridWidth - positionedInput.left()
        val y = slot / this.craftingGridWidth - positionedInput.top()
        // For example, on a 5-wide grid slot 12 is x=2, y=2; with left=1 and top=2 this becomes
        // x=1, y=0, so index = 1.
        val index = x + y * input.width()

        return this.recipe.getRemainingItems(input)[index]
    }
}
