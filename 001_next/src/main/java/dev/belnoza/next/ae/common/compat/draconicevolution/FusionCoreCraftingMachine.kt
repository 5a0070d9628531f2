/*
 * Lets an AE2 pattern provider drive a Draconic Evolution fusion crafting core by wrapping the
 * core tile as an ICraftingMachine. pushPattern turns the pushed inputs into item stacks and
 * searches all fusion recipes for exactly one that consumes every input and assembles exactly the
 * pattern's primary output. It then loads the catalyst and injectors and starts the core. The only
 * craft state is the pending-craft attachment on the core, so a new wrapper can be built per tick;
 * tickAttached does that, and tick hands the finished output towards the provider's side and
 * clears the attachment.
 */
package dev.belnoza.next.ae.common.compat.draconicevolution

import appeng.api.crafting.IPatternDetails
import appeng.api.implementations.blockentities.ICraftingMachine
import appeng.api.implementations.blockentities.PatternContainerGroup
import appeng.api.stacks.AEItemKey
import appeng.api.stacks.KeyCounter
import com.brandon3055.brandonscore.api.TechLevel
import com.brandon3055.draconicevolution.api.DraconicAPI
import com.brandon3055.draconicevolution.api.crafting.IFusionInjector
import com.brandon3055.draconicevolution.api.crafting.IFusionInventory
import com.brandon3055.draconicevolution.api.crafting.IFusionRecipe
import com.brandon3055.draconicevolution.api.crafting.StackIngredient
import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore
import dev.belnoza.next.ae.common.registry.ModAttachments
import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.RecipeHolder
import net.minecraft.world.level.Level

class FusionCoreCraftingMachine(private val core: TileFusionCraftingCore) : ICraftingMachine {
    /**
     * Built once per wrapper on first request; the icon and name come from the item form of the
     * core's block.
     */
    private val machineInfo: PatternContainerGroup by lazy {
        createCraftingMachineInfo()
    }

    /**
     * Reads and writes the core's data attachment rather than a field, so the record outlives any
     * single wrapper; assigning null removes the attachment instead of storing null.
     */
    private var pendingCraft: PendingFusionCraft?
        get() = core.getExistingDataOrNull(ModAttachments.PENDING_FUSION_CRAFT)
        set(value) {
            if (value == null) {
                core.removeData(ModAttachments.PENDING_FUSION_CRAFT)
            } else {
                core.setData(ModAttachments.PENDING_FUSION_CRAFT, value)
            }
        }

    override fun acceptsPlans(): Boolean {
        // Without a level the core is not in a world, so no plans are accepted.
        val level = core.level ?: return false
        if (level.isClientSide) {
            return false
        }

        // Accepting plans also drops a stale pending record, so a core whose output was taken away
        // is free again before AE2 pushes.
        clearCraftWithoutOutput()
        return true
    }

    override fun getCraftingMachineInfo(): PatternContainerGroup {
        return this.machineInfo
    }

    override fun pushPattern(
        patternDetails: IPatternDetails,
        patternInputs: Array<KeyCounter>,
        patternProviderSide: Direction
    ): Boolean {
        // The stale record is cleared first so canStartNewCraft below is not blocked by it.
        clearCraftWithoutOutput()
        if (!canStartNewCraft()) {
            return false
        }

        // Each step returns null on anything it cannot handle, and the push is then refused with
        // the inputs untouched.
        val expectedOutput = readExpectedOutput(patternDetails) ?: return false
        val inputStacks = readInputStacks(patternInputs) ?: return false
        val craftingPlan = findCraftingPlan(inputStacks, expectedOutput, patternProviderSide) ?: return false
        if (!startFusionCraft(craftingPlan)) {
            return false
        }

        // Inputs are removed only after the core has started, and by the plan's catalyst and
        // injector stacks rather than by the counters as given.
        removePatternInputs(patternInputs, craftingPlan)
        return true
    }

    fun tick() {
        // Works only while a pending record exists and the core has stopped crafting.
        val currentPendingCraft = pendingCraft ?: return
        val level = core.level ?: return
        if (level.isClientSide || core.isCrafting) {
            return
        }

        val outputStack = core.outputStack
        // An empty output while a record exists means the result is gone, so the record is dropped
        // and the core becomes free.
        if (outputStack.isEmpty) {
            clearPendingCraft()
            return
        }
        // A different item or too few items leaves the record in place, and the next tick checks
        // again.
        if (!matchesExpectedOutput(outputStack, currentPendingCraft.expectedOutput)) {
            return
        }

        // Only the expected amount is delivered; e.g. output 3 with expected 2 shrinks the core's
        // stack to 1, and that non-empty output makes canStartNewCraft refuse until it is removed.
        val deliveredOutput = currentPendingCraft.expectedOutput.copy()
        // If the transfer reports failure nothing is shrunk, and the next tick tries again.
        if (!FusionOutputTransfer.transfer(core, currentPendingCraft.patternProviderSide, deliveredOutput)) {
            return
        }

        outputStack.shrink(deliveredOutput.count)
        // Written back through the setter; an emptied stack is stored as ItemStack.EMPTY.
        core.outputStack = if (outputStack.isEmpty) ItemStack.EMPTY else outputStack
        clearPendingCraft()
    }

    private fun canStartNewCraft(): Boolean {
        val level = core.level ?: return false
        if (level.isClientSide || pendingCraft != null) {
            return false
        }
        // Catalyst and output slots must be empty so the push never overwrites items already in
        // the core.
        if (core.isCrafting || !core.catalystStack.isEmpty || !core.outputStack.isEmpty) {
            return false
        }
        // updateInjectors must succeed before the injectors list is read.
        if (!core.updateInjectors()) {
            return false
        }

        val injectors = core.injectors
        // Every injector must validate and be empty, and a core with no injectors is refused.
        return injectors.isNotEmpty() && injectors.all { it.validate() && it.injectorStack.isEmpty }
    }

    private fun readExpectedOutput(patternDetails: IPatternDetails): ItemStack? {
        val primaryOutput = patternDetails.primaryOutput ?: return null
        val what = primaryOutput.what as? AEItemKey ?: return null
        val amount = primaryOutput.amount
        // Amounts outside 1..Int.MAX_VALUE are rejected because ItemStack counts are Int; e.g.
        // 3,000,000,000 fails here.
        if (amount <= 0 || amount > Int.MAX_VALUE) {
            return null
        }
        return what.toStack(amount.toInt())
    }

    private fun readInputStacks(patternInputs: Array<KeyCounter>): MutableList<ItemStack>? {
        val stacks = mutableListOf<ItemStack>()
        for (counter in patternInputs) {
            for (entry in counter) {
                // Any non-item key, such as a fluid, refuses the whole pattern.
                val what = entry.key as? AEItemKey ?: return null
                val amount = entry.longValue
                if (amount <= 0 || amount > Int.MAX_VALUE) {
                    return null
                }
                // Equal keys in different counters yield separate stacks; nothing is merged.
                stacks.add(what.toStack(amount.toInt()))
            }
        }
        return stacks
    }

    private fun findCraftingPlan(
        inputs: MutableList<ItemStack>,
        expectedOutput: ItemStack,
        patternProviderSide: Direction
    ): FusionCraftingPlan? {
        val level = core.level ?: return null
        if (!core.updateInjectors()) {
            return null
        }

        // Only validating injectors are offered to recipes, and a single occupied one refuses
        // every plan.
        val injectors = core.injectors.filter { it.validate() }
        if (injectors.isEmpty() || injectors.any { !it.injectorStack.isEmpty }) {
            return null
        }

        var bestPlan: FusionCraftingPlan? = null
        for (recipe in level.recipeManager.getAllRecipesFor(DraconicAPI.FUSION_RECIPE_TYPE.get())) {
            val recipePlan = buildRecipePlan(
                recipe,
                inputs,
                expectedOutput,
                patternProviderSide,
                injectors,
                level
            ) ?: continue
            // A second recipe that also fits makes the pattern ambiguous, so null is returned
            // rather than picking either.
            if (bestPlan != null) {
                return null
            }
            bestPlan = recipePlan
        }

        return bestPlan
    }

    private fun buildRecipePlan(
        recipe: RecipeHolder<IFusionRecipe>,
        inputs: MutableList<ItemStack>,
        expectedOutput: ItemStack,
        patternProviderSide: Direction,
        injectors: List<IFusionInjector>,
        level: Level
    ): FusionCraftingPlan? {
        val fusionRecipe = recipe.value
        // Recipes with any ingredient that is not consumed are skipped, since removePatternInputs
        // takes every matched stack out of the pattern.
        if (fusionRecipe.fusionIngredients().any { !it.consume() }) {
            return null
        }
        // Each ingredient needs its own injector.
        if (fusionRecipe.fusionIngredients().size > injectors.size) {
            return null
        }

        // Index 0 is the catalyst and the rest follow the recipe's ingredient order; matchedStacks
        // keeps that order, so first() is the catalyst.
        val requirements = buildList {
            add(fusionRecipe.catalyst)
            addAll(fusionRecipe.fusionIngredients().map(IFusionRecipe.IFusionIngredient::get))
        }
        val matchedStacks = matchRequirements(requirements, inputs) ?: return null
        val catalystStack = matchedStacks.first()
        // Injectors are tried highest tier first; each ingredient takes the first one at or above
        // the recipe tier, which is removed so none gets two stacks. If none is left, the return
        // inside the lambda exits buildRecipePlan with null.
        val sortedInjectors = injectors.sortedByDescending { it.injectorTier.index }.toMutableList()
        val injectorAssignments = matchedStacks.drop(1).map { stack ->
            val injector = sortedInjectors.firstOrNull {
                it.injectorTier.index >= fusionRecipe.recipeTier.index
            } ?: return null
            sortedInjectors.remove(injector)
            FusionCraftingPlan.InjectorAssignment(injector, stack)
        }

        // All recipe checks run against copies, so the real core and injectors are untouched
        // during the search.
        val simulatedInventory = SimulatedFusionInventory(
            catalystStack,
            injectorAssignments,
            injectors
        )
        val recipeMatches = fusionRecipe.matches(simulatedInventory, level)
        val canStart = fusionRecipe.canStartCraft(simulatedInventory, level, null)
        if (!recipeMatches || !canStart) {
            return null
        }

        // The plan stands only if the recipe manager resolves the simulated inventory to this same
        // recipe id; an empty lookup gives null, which also fails the comparison.
        val matchingRecipe = level.recipeManager.getRecipeFor(
            DraconicAPI.FUSION_RECIPE_TYPE.get(),
            simulatedInventory,
            level
        ).orElse(null)
        if (matchingRecipe?.id() != recipe.id()) {
            return null
        }

        val assembledOutput = fusionRecipe.assemble(simulatedInventory, level.registryAccess())
        // The assembled result must equal the primary output in item, components and count, while
        // tick later accepts an output count at or above it.
        if (!hasSameItemTagsAndCount(assembledOutput, expectedOutput)) {
            return null
        }

        return FusionCraftingPlan(
            recipe.id(),
            patternProviderSide,
            expectedOutput.copy(),
            catalystStack.copy(),
            injectorAssignments
        )
    }

    private fun matchRequirements(
        requirements: List<Ingredient>,
        inputs: MutableList<ItemStack>
    ): MutableList<ItemStack>? {
        // Requirements matching the fewest inputs are tried first to narrow the backtracking
        // early; e.g. one matching 1 input goes before one matching 3. The original index keeps
        // results in recipe order.
        val requirementSpecs = requirements.mapIndexed { index, ingredient ->
            IngredientRequirement(index, ingredient)
        }.sortedBy { requirement ->
            inputs.count(requirement::matches)
        }

        // Copies let the search shrink stacks without changing the caller's list.
        val remainingInputs = inputs.map(ItemStack::copy).toMutableList()
        val matchedStacks = MutableList(requirements.size) { ItemStack.EMPTY }
        if (!matchNextRequirement(requirementSpecs, remainingInputs, matchedStacks, 0)) {
            return null
        }

        // Leftover items mean the pattern carries more than the recipe uses, so the match fails.
        return if (remainingInputs.all { it.isEmpty }) matchedStacks else null
    }

    /**
     * Depth-first backtracking: the requirement at requirementIndex is tried on each fitting input
     * in turn, the rest are matched recursively, and the choice is undone on failure.
     */
    private fun matchNextRequirement(
        requirements: List<IngredientRequirement>,
        remainingInputs: MutableList<ItemStack>,
        matchedStacks: MutableList<ItemStack>,
        requirementIndex: Int
    ): Boolean {
        if (requirementIndex >= requirements.size) {
            return true
        }

        val requirement = requirements[requirementIndex]
        for (inputIndex in remainingInputs.indices) {
            val input = remainingInputs[inputIndex]
            if (!requirement.matches(input)) {
                continue
            }

            val matchedStack = input.copy()
            // The matched stack carries exactly the required count and the remainder stays
            // available; e.g. an input of 5 against a requirement of 2 gives a matched 2 and
            // leaves 3.
            matchedStack.count = requirement.count

            val nextInput = input.copy()
            nextInput.shrink(requirement.count)
            remainingInputs[inputIndex] = nextInput
            matchedStacks[requirement.index] = matchedStack

            if (matchNextRequirement(requirements, remainingInputs, matchedStacks, requirementIndex + 1)) {
                return true
            }

            // The undo puts back the original input object, so later tries see the full stack.
            remainingInputs[inputIndex] = input
            matchedStacks[requirement.index] = ItemStack.EMPTY
        }

        return false
    }

    private fun removePatternInputs(inputs: Array<KeyCounter>, craftingPlan: FusionCraftingPlan) {
        removeStackFromPatternInputs(inputs, craftingPlan.catalyst)
        for (assignment in craftingPlan.injectorAssignments) {
            removeStackFromPatternInputs(inputs, assignment.stack)
        }
    }

    private fun removeStackFromPatternInputs(inputs: Array<KeyCounter>, stack: ItemStack) {
        val key = AEItemKey.of(stack) ?: return
        // The amount is taken from counters in array order; e.g. 5 needed with 3 in the first and
        // 4 in the second removes 3 then 2.
        var remainingAmount = stack.count.toLong()
        var removedAny = false
        for (counter in inputs) {
            if (remainingAmount <= 0) {
                break
            }

            val availableAmount = counter.get(key)
            val extractAmount = availableAmount.coerceAtMost(remainingAmount)
            if (extractAmount <= 0) {
                continue
            }

            counter.remove(key, extractAmount)
            removedAny = true
            remainingAmount -= extractAmount
        }

        // Entries that reached zero are cleared from all counters afterwards.
        if (removedAny) {
            for (counter in inputs) {
                counter.removeZeros()
            }
        }
    }

    private fun startFusionCraft(craftingPlan: FusionCraftingPlan): Boolean {
        // Snapshot of the slots so a failed start can put them back.
        val originalCatalyst = core.catalystStack.copy()
        val originalOutput = core.outputStack.copy()
        val originalInjectorStacks = craftingPlan.injectorAssignments.map { assignment ->
            assignment.injector to assignment.injector.injectorStack.copy()
        }

        core.catalystStack = craftingPlan.catalyst.copy()
        for (assignment in craftingPlan.injectorAssignments) {
            assignment.injector.injectorStack = assignment.stack.copy()
        }

        // Success is judged only by isCrafting afterwards; the pending record is written only once
        // the core is crafting.
        core.startCraft()
        if (core.isCrafting) {
            pendingCraft = PendingFusionCraft(
                craftingPlan.recipeId,
                craftingPlan.patternProviderSide,
                craftingPlan.expectedOutput.copy()
            )
            return true
        }

        // On failure the slots, output included, are restored from the snapshot and any pending
        // record is cleared.
        restoreCoreState(originalCatalyst, originalOutput, originalInjectorStacks)
        clearPendingCraft()
        return false
    }

    private fun restoreCoreState(
        catalyst: ItemStack,
        output: ItemStack,
        injectorStacks: List<Pair<IFusionInjector, ItemStack>>
    ) {
        core.catalystStack = catalyst.copy()
        core.outputStack = output.copy()
        for ((injector, stack) in injectorStacks) {
            injector.injectorStack = stack.copy()
        }
    }

    private fun createCraftingMachineInfo(): PatternContainerGroup {
        val machineIcon = ItemStack(core.blockState.block)
        return PatternContainerGroup(
            AEItemKey.of(machineIcon),
            machineIcon.hoverName,
            emptyList()
        )
    }

    private fun clearCraftWithoutOutput() {
        // A record is stale only when the core is idle with an empty output; while crafting or
        // holding output it is kept for tick.
        if (pendingCraft == null || core.isCrafting || !core.outputStack.isEmpty) {
            return
        }

        clearPendingCraft()
    }

    private fun clearPendingCraft() {
        pendingCraft = null
    }

    private fun matchesExpectedOutput(outputStack: ItemStack, expectedOutput: ItemStack): Boolean {
        // Same item and components, with at least the expected count.
        return ItemStack.isSameItemSameComponents(outputStack, expectedOutput) &&
            outputStack.count >= expectedOutput.count
    }

    private fun hasSameItemTagsAndCount(left: ItemStack, right: ItemStack): Boolean {
        return ItemStack.isSameItemSameComponents(left, right) && left.count == right.count
    }

    private data class IngredientRequirement(
        val index: Int,
        val ingredient: Ingredient
    ) {
        /**
         * A StackIngredient carries its own count; any other ingredient needs one item.
         */
        val count: Int = when (val customIngredient = ingredient.customIngredient) {
            is StackIngredient -> customIngredient.count
            else -> 1
        }

        fun matches(stack: ItemStack): Boolean {
            return !stack.isEmpty &&
                stack.count >= count &&
                ingredient.test(stack)
        }
    }

    private class SimulatedFusionInventory(
        private val catalyst: ItemStack,
        assignments: List<FusionCraftingPlan.InjectorAssignment>,
        injectors: List<IFusionInjector>
    ) : IFusionInventory {
        /**
         * Each real injector gets a wrapper holding a copy of its assigned stack or EMPTY, in the
         * real injectors' order.
         */
        private val simulatedInjectors = injectors.map { injector ->
            val assignedStack = assignments.firstOrNull { it.injector == injector }
            SimulatedFusionInjector(injector, assignedStack?.stack?.copy() ?: ItemStack.EMPTY)
        }

        override fun getInjectors(): List<IFusionInjector> {
            return simulatedInjectors
        }

        override fun getCatalystStack(): ItemStack {
            return this.catalyst
        }

        /**
         * Writes are ignored here; the simulation only serves matches, canStartCraft, getRecipeFor
         * and assemble.
         */
        override fun setCatalystStack(stack: ItemStack) {
        }

        override fun getOutputStack(): ItemStack {
            return ItemStack.EMPTY
        }

        override fun setOutputStack(stack: ItemStack) {
        }

        /**
         * Lowest tier among injectors holding a stack; with none loaded it falls back to
         * TechLevel.DRACONIUM.
         */
        override fun getMinimumTier(): TechLevel {
            return simulatedInjectors
                .filter { !it.injectorStack.isEmpty }
                .minByOrNull { it.injectorTier.index }
                ?.injectorTier ?: TechLevel.DRACONIUM
        }

        /**
         * Index 0 and below is the catalyst and index i is injector i-1; e.g. with 4 injectors
         * size is 5 and index 5 returns EMPTY.
         */
        override fun getItem(index: Int): ItemStack {
            if (index <= 0) {
                return this.catalyst
            }

            return simulatedInjectors.getOrNull(index - 1)?.injectorStack ?: ItemStack.EMPTY
        }

        override fun size(): Int {
            return simulatedInjectors.size + 1
        }
    }

    /**
     * Reads tier, energy and validation from the real injector but keeps its own stack and ignores
     * energy writes, so recipe checks cannot change the real one.
     */
    private class SimulatedFusionInjector(
        private val delegate: IFusionInjector,
        private var stack: ItemStack
    ) : IFusionInjector {
        override fun getInjectorStack(): ItemStack {
            return stack
        }

        override fun setInjectorStack(stack: ItemStack) {
            this.stack = stack
        }

        override fun getInjectorEnergy(): Long {
            return delegate.injectorEnergy
        }

        override fun setInjectorEnergy(energy: Long) {
        }

        override fun getInjectorTier(): TechLevel {
            return delegate.injectorTier
        }

        override fun getEnergyRequirement(): Long {
            return delegate.energyRequirement
        }

        override fun setEnergyRequirement(maxEnergy: Long, chargeRate: Long) {
        }

        override fun validate(): Boolean {
            return delegate.validate()
        }
    }

    companion object {
        /**
         * Checks the attachment first, so a wrapper is built only on the server when a pending
         * craft exists and the core is idle.
         */
        @JvmStatic
        fun tickAttached(core: TileFusionCraftingCore) {
            val level = core.level ?: return
            if (level.isClientSide || core.isCrafting || !core.hasData(ModAttachments.PENDING_FUSION_CRAFT)) {
                return
            }

            // A fresh wrapper per tick is enough because all pending state lives on the
            // attachment.
            FusionCoreCraftingMachine(core).tick()
        }
    }
}
