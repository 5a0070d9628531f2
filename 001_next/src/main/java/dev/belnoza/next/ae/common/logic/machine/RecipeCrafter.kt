/*
 * Runs a machine's recipe work, driven by repeated processTick calls. When idle and flagged for a
 * search, it picks the recipe with the largest batch that both its inputs and the output space
 * allow. It then removes that recipe's inputs and counts a processing time down, drawing energy on
 * each call. Output is placed only after a simulated insert into the network and output slots
 * shows it all fits. Upgrade counts set cached speed, batch and energy values, which are
 * recomputed lazily after onUpgradesChanged or reset. The owner reports inventory changes through
 * onInputChanged and onOutputChanged and schedules the next call from the returned
 * TickRateModulation.
 */
package dev.belnoza.next.ae.common.logic.machine

import appeng.api.config.Actionable
import appeng.api.inventories.InternalInventory
import appeng.api.networking.ticking.TickRateModulation
import appeng.api.upgrades.IUpgradeInventory
import dev.belnoza.next.ae.common.recipe.MachineRecipe
import dev.belnoza.next.ae.common.registry.ModItems
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import java.util.function.Function
import kotlin.math.ceil

/**
 * 配方合成器
 *
 * 提供配方处理逻辑，包括能耗管理、升级处理和物品合成。
 */
class RecipeCrafter(
    private val inputInventory: InternalInventory,
    private val outputInventory: InternalInventory,
    private val recipeProvider: Function<Level, Iterable<MachineRecipe>>,
    private val upgradeInventory: IUpgradeInventory,
    private val energyConsumer: IEnergyConsumer,
    private val maxProcessingTime: Int,
    private val stateChangeCallback: Runnable,
    private val networkInserter: INetworkInserter
) {

    companion object {
        private const val BASE_ENERGY_COST = 10
        private const val ENERGY_BATCH_MULTIPLIER = 1.2
    }

    /**
     * A null value means idle; a non-null value means its inputs are already consumed.
     */
    private var activeRecipe: MachineRecipe? = null
    private var remainingProcessTime = 0
    private var currentBatchSize = 1
    private var needsRecipeSearch = true

    // 缓存经常使用的计算值
    private var cachedSpeedMultiplier = 0
    /**
     * These start at zero but are filled before first use, because upgradesDirty starts true.
     */
    private var cachedBatchMultiplier = 0
    private var cachedEnergyPerTick = 0
    private var upgradesDirty = true

    /**
     * 标记输入已更改，无激活配方时触发重新搜索
     */
    fun onInputChanged() {
        // A running recipe has already taken its inputs, so input changes matter only when idle.
        if (activeRecipe == null) {
            needsRecipeSearch = true
        }
    }

    /**
     * 标记输出已更改，更新搜索需求
     */
    fun onOutputChanged() {
        // This can set the flag but never clears it.
        needsRecipeSearch = needsRecipeSearch || activeRecipe == null
    }

    /**
     * 处理一个tick的逻辑
     */
    fun processTick(ticksSinceLastCall: Int, level: Level): TickRateModulation {
        updateCachedValues()

        if (activeRecipe == null) {
            if (needsRecipeSearch) {
                findAndStartRecipe(level)
                // The flag is cleared even when nothing starts, so no new search happens until a
                // change notification sets it again.
                needsRecipeSearch = false
            }
            return if (activeRecipe != null) TickRateModulation.FASTER else TickRateModulation.SLOWER
        }

        return processActiveRecipe(ticksSinceLastCall)
    }

    /**
     * 更新缓存的计算值
     */
    private fun updateCachedValues() {
        if (upgradesDirty) {
            cachedSpeedMultiplier = calculateSpeedMultiplier()
            cachedBatchMultiplier = calculateBatchMultiplier()
            // This runs last because it reads cachedSpeedMultiplier and currentBatchSize.
            cachedEnergyPerTick = calculateEnergyPerTick()
            upgradesDirty = false
        }
    }

    /**
     * 处理当前激活的配方
     */
    private fun processActiveRecipe(ticksSinceLastCall: Int): TickRateModulation {
        val recipe = activeRecipe ?: return TickRateModulation.SLOWER

        // Energy covers the whole elapsed span. With no cards and batch 1, the cost is 10*2 +
        // ceil(1.2) = 22 per tick, so 3 ticks cost 66.
        val requiredEnergy = cachedEnergyPerTick * ticksSinceLastCall
        if (!energyConsumer.consumeEnergy(requiredEnergy)) {
            // Progress waits until the energy is supplied.
            return TickRateModulation.URGENT
        }

        // For example, speed 2 over 5 ticks removes 10 from the remaining time.
        val progressAmount = ticksSinceLastCall * cachedSpeedMultiplier
        remainingProcessTime = (remainingProcessTime - progressAmount).coerceAtLeast(0)

        return if (remainingProcessTime <= 0) {
            completeRecipe(recipe)
        } else {
            TickRateModulation.FASTER
        }
    }

    /**
     * 完成配方的最终步骤
     */
    private fun completeRecipe(recipe: MachineRecipe): TickRateModulation {
        // Keeps the finished recipe until its whole result fits, so none of it is lost.
        if (!storeResult(recipe.output, currentBatchSize, true)) return TickRateModulation.SLOWER
        // The simulation showed that everything fits, so this call commits the result.
        storeResult(recipe.output, currentBatchSize, false)
        // This also sets needsRecipeSearch, so the next tick looks for new work.
        resetCraftingState()
        notifyStateChange()
        return TickRateModulation.FASTER
    }

    /**
     * 搜索可执行批量最大的配方并启动
     */
    private fun findAndStartRecipe(level: Level) {
        // On equal batches, maxByOrNull keeps the first recipe the provider returned. An empty or
        // infeasible set starts nothing.
        recipeProvider.apply(level).asSequence()
            .mapNotNull(::calculateOptimalBatch)
            .maxByOrNull { it.second }
            ?.let { (recipe, batch) -> startRecipe(recipe, batch) }
    }

    /**
     * 为配方计算可能的最大批量
     */
    private fun calculateOptimalBatch(recipe: MachineRecipe): Pair<MachineRecipe, Int>? {
        // Batch sizes are tried from largest to smallest, and the first one where both the output
        // fits and the inputs suffice wins.
        return (cachedBatchMultiplier downTo 1)
            .firstOrNull { batch ->
                storeResult(recipe.output, batch, true) &&
                hasRequiredInputs(recipe, batch)
            }
            ?.let { validBatch -> recipe to validBatch }
    }

    /**
     * 检查配方是否有足够的输入材料
     */
    private fun hasRequiredInputs(recipe: MachineRecipe, batchCount: Int): Boolean {
        // An empty plan also counts as unavailable, for example a recipe with no input items.
        return calculateConsumptionPlan(recipe, batchCount)?.isNotEmpty() ?: false
    }

    /**
     * 启动指定的配方并批量
     */
    private fun startRecipe(recipe: MachineRecipe, batchSize: Int) {
        if (consumeRequiredInputs(recipe, batchSize)) {
            activeRecipe = recipe
            currentBatchSize = batchSize
            remainingProcessTime = maxProcessingTime
            // Energy per tick depends on the new batch size. A batch of 16 at speed 2 costs 20 +
            // ceil(19.2) = 40.
            upgradesDirty = true
            updateCachedValues()
            notifyStateChange()
        }
    }

    /**
     * The cached upgrade values are kept; only the recipe progress is cleared.
     */
    private fun resetCraftingState() {
        activeRecipe = null
        remainingProcessTime = 0
        currentBatchSize = 1
        needsRecipeSearch = true
    }

    /**
     * 重置合成状态，并标记升级需要重新计算
     */
    fun reset() {
        resetCraftingState()
        upgradesDirty = true
    }

    /**
     * 消耗配方的所有输入材料
     */
    private fun consumeRequiredInputs(recipe: MachineRecipe, batchCount: Int): Boolean {
        val plan = calculateConsumptionPlan(recipe, batchCount) ?: return false
        for ((slot, count) in plan) {
            val extracted = inputInventory.extractItem(slot, count, false)
            // This fails if a slot yields less than planned.
            if (extracted.count != count) return false
        }
        return true
    }

    private fun calculateConsumptionPlan(recipe: MachineRecipe, batchCount: Int): Map<Int, Int>? {
        // Planning works on copies, so the real slots are untouched. The map keeps slot order, so
        // slots are drawn from in ascending order.
        val tempStacks = (0 until inputInventory.size()).associateWith { inputInventory.getStackInSlot(it).copy() }.toMutableMap()
        val consumptionPlan = mutableMapOf<Int, Int>()

        for (ingredient in recipe.input.items) {
            // Stacks are matched by item type alone.
            var remainNeeded = ingredient.count * batchCount
            for ((slot, tempStack) in tempStacks) {
                if (remainNeeded <= 0) break
                if (tempStack.isEmpty || tempStack.item != ingredient.item) continue
                    
                // Shrinking the copies stops two ingredients of the same item from counting the
                // same units. With two 3-iron ingredients at batch 2 and one slot of 10, the first
                // takes 6 and the second gets only 4.
                val consume = minOf(tempStack.count, remainNeeded)
                if (consume > 0) {
                    tempStack.shrink(consume)
                    consumptionPlan[slot] = (consumptionPlan[slot] ?: 0) + consume
                    remainNeeded -= consume
                }
            }
            // Any ingredient left unmet makes the whole plan null.
            if (remainNeeded > 0) return null
        }
        return consumptionPlan
    }

    /**
     * 将物品存储到输出槽位或网络中，处理批量放大。
     */
    private fun storeResult(resultItem: ItemStack, batchCount: Int, simulate: Boolean): Boolean {
        // An empty result always counts as stored.
        if (resultItem.isEmpty) return true

        var result = resultItem.copy().apply { count *= batchCount }
        val actionMode = if (simulate) Actionable.SIMULATE else Actionable.MODULATE

        // 1. 尝试推送到网络
        result = networkInserter.insertIntoNetwork(result, actionMode)

        // 2. 尝试插入输出槽位
        for (i in 0 until outputInventory.size()) {
            if (result.isEmpty) break
            // Whatever the network leaves is offered to the output slots in order.
            result = outputInventory.insertItem(i, result, simulate)
        }

        // This succeeds only when nothing is left over.
        return result.isEmpty
    }

    fun isActive(): Boolean = activeRecipe != null
    
    fun getCurrentRecipe(): MachineRecipe? = activeRecipe

    fun getProcessingProgress(): Float = if (activeRecipe != null) {
        // For example, 25 remaining out of 100 gives 0.75.
        1.0f - (remainingProcessTime.toFloat() / maxProcessingTime.toFloat())
    } else 0.0f

    fun onUpgradesChanged() {
        // When idle, the caches refresh on the next processTick, and a new search is requested
        // because the batch limit may have changed.
        upgradesDirty = true
        onInputChanged()
        if (activeRecipe != null) {
            updateCachedValues()
        }
    }

    private fun notifyStateChange() {
        stateChangeCallback.run()
    }

    /**
     * 计算每个tick消耗的能量
     */
    private fun calculateEnergyPerTick(): Int {
        // For example, speed 5 with batch 16 gives 50 + 20 = 70.
        val speedCost = BASE_ENERGY_COST * cachedSpeedMultiplier
        val batchCostBonus = ceil(currentBatchSize * ENERGY_BATCH_MULTIPLIER).toInt()
        return speedCost + batchCostBonus
    }

    /**
     * Any count outside 1 to 4, including none, gives the base speed of 2.
     */
    private fun calculateSpeedMultiplier(): Int = when (upgradeInventory.getInstalledUpgrades(ModItems.ELITE_CARD_SPEED)) {
        1 -> 5
        2 -> 8
        3 -> 14
        4 -> 60
        else -> 2 // 基础速度
    }

    /**
     * Any count other than 1 or 2 allows only single batches.
     */
    private fun calculateBatchMultiplier(): Int = when (upgradeInventory.getInstalledUpgrades(ModItems.ELITE_CARD_MULTIPLIER)) {
        1 -> 16
        2 -> 64
        else -> 1
    }
}
