/*
 * Fills the extended pattern encoding terminal's 9×9 encoding grid from an EMI table recipe. The
 * grid holds filters, not items, so nothing is moved: for each of the 81 grid slots the client
 * sends a SET_FILTER action with the stack for that cell, the recipe's first choice for cells the
 * recipe covers and an empty stack for the rest, and the server sets the cell's key. A recipe of
 * side s fills the top-left s×s block, row by row.
 */
package dev.belnoza.next.ae.client.compat.emi.ae

import appeng.core.network.serverbound.InventoryActionPacket
import appeng.helpers.InventoryAction
import appeng.menu.SlotSemantics

import dev.belnoza.next.ae.client.compat.emi.recipe.CraftingTableEmiRecipe
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu
import dev.emi.emi.api.recipe.EmiRecipe
import dev.emi.emi.api.recipe.handler.EmiCraftContext
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler
import dev.emi.emi.api.stack.EmiIngredient

import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.PacketDistributor

class EmiEncodeExtendedPatternHandler<T : ExtendedPatternEncodingTermMenu>(
    private val containerClass: Class<T>,
) : StandardRecipeHandler<T> {

    override fun getInputSources(handler: T): List<Slot> =
        handler.getSlots(SlotSemantics.PLAYER_INVENTORY) +
            handler.getSlots(SlotSemantics.PLAYER_HOTBAR) +
            handler.getSlots(SlotSemantics.CRAFTING_GRID)

    override fun getCraftingSlots(handler: T): List<Slot> = handler.getSlots(SlotSemantics.CRAFTING_GRID)

    override fun getOutputSlot(handler: T): Slot? = handler.getSlots(SlotSemantics.CRAFTING_RESULT).firstOrNull()

    override fun supportsRecipe(recipe: EmiRecipe): Boolean = recipe is CraftingTableEmiRecipe

    /**
     * Encoding needs no items, so only the fill button applies and it always can.
     */
    override fun canCraft(recipe: EmiRecipe, context: EmiCraftContext<T>): Boolean =
        context.type == EmiCraftContext.Type.FILL_BUTTON &&
            containerClass.isInstance(context.screenHandler) &&
            supportsRecipe(recipe)

    override fun craft(recipe: EmiRecipe, context: EmiCraftContext<T>): Boolean {
        if (!canCraft(recipe, context)) return false

        val menu = context.screenHandler
        val side = EmiCraftingTableRecipeHandler.recipeSide(recipe)
        val gridSlots = menu.getCraftingGridSlots()
        for ((i, slot) in gridSlots.withIndex()) {
            val row = i / menu.craftingGridWidth
            val col = i % menu.craftingGridWidth
            val stack = if (row < side && col < side) firstStack(recipe.inputs[row * side + col]) else ItemStack.EMPTY
            PacketDistributor.sendToServer(InventoryActionPacket(InventoryAction.SET_FILTER, slot!!.index, stack))
        }
        return true
    }

    private fun firstStack(ingredient: EmiIngredient): ItemStack =
        ingredient.emiStacks.firstOrNull { !it.isEmpty }?.itemStack ?: ItemStack.EMPTY
}
