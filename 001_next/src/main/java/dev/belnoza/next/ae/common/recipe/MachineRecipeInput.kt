/*
 * Wraps one item stack as a single-slot recipe input: slot 0 returns it and every other slot
 * returns an empty stack.
 */
package dev.belnoza.next.ae.common.recipe

import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.RecipeInput

class MachineRecipeInput(private val item: ItemStack) : RecipeInput {
    override fun getItem(slot: Int): ItemStack = if (slot == 0) item else ItemStack.EMPTY

    override fun size(): Int  = 1
}
