/*
 * Turns items laid out in a square terminal grid into an extended crafting pattern item. The
 * occupied area of the terminal grid is shifted so its top-left corner lands at the recipe
 * layout's left/top offset, inside a grid of the layout's workbench size. The result is stored as
 * ExtendedPatternData on a new pattern stack.
 */
package dev.belnoza.next.ae.common.logic.pattern

import appeng.api.stacks.GenericStack
import dev.belnoza.next.ae.common.recipe.ExtendedCraftingLayout
import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe
import dev.belnoza.next.ae.common.registry.ModDataComponents
import dev.belnoza.next.ae.common.registry.ModItems
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

object ExtendedPatternEncoder {

    /**
     * Finds the smallest occupied column and row separately, then copies each non-empty item to (x
     * - minX + layout.left, y - minY + layout.top). Example: terminal size 5, items at (2,1) and
     * (3,2), left and top 0, workbench size 3: minX=2 and minY=1, so the items land at indices 0
     * and 1+1*3=4. terminalItems needs terminalGridSize² entries. The shifted area must fit inside
     * the workbench, or an index falls outside the array or wraps into another row. With no items,
     * every slot stays null.
     */
    private fun alignInputsToRecipePosition(
        terminalGridSize: Int,
        terminalItems: List<ItemStack>,
        layout: ExtendedCraftingLayout
    ): List<GenericStack?> {
        // Top-left corner of the occupied area in the terminal grid
        var minX = terminalGridSize
        var minY = terminalGridSize
        for (y in 0 until terminalGridSize) {
            for (x in 0 until terminalGridSize) {
                if (!terminalItems[x + y * terminalGridSize].isEmpty) {
                    minY = minOf(minY, y)
                    minX = minOf(minX, x)
                }
            }
        }

        // Sized from the recipe layout rather than the terminal, so a small recipe gives a small
        // pattern grid.
        val aligned = arrayOfNulls<GenericStack>(layout.workbenchSize * layout.workbenchSize)
        for (srcX in 0 until terminalGridSize) {
            for (srcY in 0 until terminalGridSize) {
                val item = terminalItems[srcX + srcY * terminalGridSize]
                if (!item.isEmpty) {
                    val localX = srcX - minX
                    val localY = srcY - minY
                    val targetX = localX + layout.left
                    val targetY = localY + layout.top
                    aligned[targetX + targetY * layout.workbenchSize] = GenericStack.fromItemStack(item)
                }
            }
        }
        return aligned.toList()
    }

    fun encode(
        recipeId: ResourceLocation,
        recipe: ExtendedCraftingShapedRecipe,
        terminalGridSize: Int,
        terminalItems: List<ItemStack>,
        canSubstitute: Boolean,
        canSubstituteFluids: Boolean
    ): ItemStack {
        val layout = recipe.layout
        val inputs = alignInputsToRecipePosition(terminalGridSize, terminalItems, layout)
        // gridSize is taken from the same layout that sized inputs, so the stored side length
        // matches the list.
        val pattern = ExtendedPatternData(recipeId, layout.workbenchSize, inputs, canSubstitute, canSubstituteFluids)
        return ModItems.EXTENDED_CRAFTING_PATTERN.asStack().apply {
            set(ModDataComponents.EXTENDED_PATTERN, pattern)
        }
    }
}
