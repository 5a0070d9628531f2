/*
 * Shows a crafting recipe in EMI as a square grid of input slots, then an empty arrow, then one
 * output slot. The display size and the widget positions are both built from the same companion
 * constants, so the size matches the layout.
 */
package dev.belnoza.next.ae.client.compat.emi.recipe

import dev.emi.emi.api.recipe.EmiRecipe
import dev.emi.emi.api.recipe.EmiRecipeCategory
import dev.emi.emi.api.render.EmiTexture
import dev.emi.emi.api.stack.EmiIngredient
import dev.emi.emi.api.stack.EmiStack
import dev.emi.emi.api.widget.WidgetHolder
import net.minecraft.resources.ResourceLocation

class CraftingTableEmiRecipe(
    private val id: ResourceLocation,
    private val category: EmiRecipeCategory,
    private val inputs: List<EmiIngredient>,
    private val output: EmiStack,
    private val gridSide: Int
) : EmiRecipe {

    override fun getId(): ResourceLocation = this.id

    override fun getCategory(): EmiRecipeCategory = this.category

    override fun getInputs(): List<EmiIngredient> = this.inputs

    override fun getOutputs(): List<EmiStack> = listOf(this.output)

    /**
     * For example, with gridSide 3 the width is 54 + 10 + 4 + 24 + 18 = 110.
     */
    override fun getDisplayWidth(): Int =
        this.gridSide * SLOT_SIZE + PADDING * 2 + BORDER * 2 + ARROW_SIZE + SLOT_SIZE

    /**
     * For example, with gridSide 3 the height is 54 + 4 = 58.
     */
    override fun getDisplayHeight(): Int = this.gridSide * SLOT_SIZE + BORDER * 2

    override fun addWidgets(widgets: WidgetHolder) {
        for (i in 0 until this.gridSide) {
            for (j in 0 until this.gridSide) {
                // Inputs are read row by row, so the list needs at least gridSide² entries, or get
                // throws.
                val index = j + i * this.gridSide
                val input = this.inputs.get(index)
                val slotX = BORDER + j * SLOT_SIZE
                val slotY = BORDER + i * SLOT_SIZE
                widgets.addSlot(input, slotX, slotY)
            }
        }
        val arrowX = BORDER + this.gridSide * SLOT_SIZE + PADDING
        // This centres the arrow vertically by offsetting it 8 pixels up from half the height,
        // which is 21 for a height of 58. The output slot reuses this Y value.
        val arrowY = this.displayHeight / 2 - 8
        widgets.addTexture(EmiTexture.EMPTY_ARROW, arrowX, arrowY)
        val outputX = BORDER + this.gridSide * SLOT_SIZE + PADDING * 2 + ARROW_SIZE
        widgets.addSlot(this.output, outputX, arrowY)
            .recipeContext(this)
    }

    companion object {
        private const val PADDING = 5
        private const val BORDER = 2
        private const val SLOT_SIZE = 18
        private const val ARROW_SIZE = 24
    }
}
