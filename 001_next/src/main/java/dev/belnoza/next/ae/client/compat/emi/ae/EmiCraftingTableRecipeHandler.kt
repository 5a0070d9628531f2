/*
 * Fills an extended crafting table's grid from an EMI recipe. One handler class serves the three
 * table menus, which share one slot order: slot 0 is the result, slots 1..n² the n×n grid row by
 * row, then the 27 main inventory slots and the 9 hotbar slots. Table recipes are shown at their
 * category's side s (5, 7 or 9), row by row; a recipe of side s <= n goes to the top-left s×s block
 * of the grid, since the table matches a recipe at any offset.
 */
package dev.belnoza.next.ae.client.compat.emi.ae

import dev.belnoza.next.ae.client.compat.emi.recipe.CraftingTableEmiRecipe
import dev.emi.emi.api.recipe.EmiRecipe
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler

import kotlin.math.sqrt

import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.Slot

class EmiCraftingTableRecipeHandler<T : AbstractContainerMenu>(private val gridSize: Int) : StandardRecipeHandler<T> {

    /**
     * The grid and the player's inventory and hotbar.
     */
    override fun getInputSources(handler: T): List<Slot> =
        handler.slots.subList(1, 1 + gridSize * gridSize + PLAYER_SLOTS)

    override fun getCraftingSlots(handler: T): List<Slot> =
        handler.slots.subList(1, 1 + gridSize * gridSize)

    /**
     * Input index r * s + c goes to grid row r, column c.
     */
    override fun getCraftingSlots(recipe: EmiRecipe, handler: T): List<Slot> {
        val side = recipeSide(recipe)
        return (0 until side * side).map { index ->
            handler.slots[1 + (index / side) * gridSize + index % side]
        }
    }

    override fun getOutputSlot(handler: T): Slot = handler.slots[0]

    override fun supportsRecipe(recipe: EmiRecipe): Boolean =
        recipe is CraftingTableEmiRecipe && recipeSide(recipe) <= gridSize

    companion object {
        private const val PLAYER_SLOTS = 36

        /**
         * A table recipe holds side² inputs, so its side is the square root of their count.
         */
        fun recipeSide(recipe: EmiRecipe): Int = sqrt(recipe.inputs.size.toDouble()).toInt()
    }
}
