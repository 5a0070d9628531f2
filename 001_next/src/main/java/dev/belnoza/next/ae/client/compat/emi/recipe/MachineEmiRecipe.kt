/*
 * Shows a machine recipe in EMI. Each item that matches one Ingredient gets its own input slot, an
 * optional filling arrow follows, and then large output slots. getDisplayWidth works out the width
 * from slot counts and spacing on its own, and addWidgets places widgets by moving a running X
 * coordinate.
 */
package dev.belnoza.next.ae.client.compat.emi.recipe

import dev.emi.emi.api.recipe.EmiRecipe
import dev.emi.emi.api.recipe.EmiRecipeCategory
import dev.emi.emi.api.stack.EmiIngredient
import dev.emi.emi.api.stack.EmiStack
import dev.emi.emi.api.widget.FillingArrowWidget
import dev.emi.emi.api.widget.WidgetHolder
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.crafting.Ingredient

class MachineEmiRecipe(
    val recipeId: ResourceLocation,
    val recipeCategory: EmiRecipeCategory,
    val recipeInput: Ingredient,
    val recipeOutputs: List<EmiStack>,
    private val processTimeTicks: Int = 1000
) : EmiRecipe {

    override fun getCategory(): EmiRecipeCategory = this.recipeCategory

    override fun getId(): ResourceLocation = this.recipeId

    /**
     * Each matching item becomes its own ingredient, so the list has one entry per matched stack.
     * An ingredient with no matches gives an empty list.
     */
    override fun getInputs(): List<EmiIngredient> {
        val ingredients: MutableList<EmiIngredient> = ArrayList()
        val matchedStacks = this.recipeInput.items
        for (stack in matchedStacks) {
            ingredients.add(EmiStack.of(stack))
        }
        return ingredients
    }

    override fun getDisplayWidth(): Int {
        // Inputs take 20 pixels each, less a final gap, and each output counts as 54 pixels. With
        // 2 inputs and 1 output, the widths are 38 and 54.
        val inputWidth = this.recipeInput.items.size * SLOT_SIZE + (this.recipeInput.items.size - 1) * SLOT_SPACING
        val outputWidth = this.recipeOutputs.size * (SLOT_SIZE * 3) + (this.recipeOutputs.size - 1) * SLOT_SPACING
        val arrowWidth = if (this.processTimeTicks > 0) 60 else 0

        // The maxOf term adds width only when the 60-pixel arrow is wider than the content. In the
        // example, 38 + 5 + 54 = 97 is more than 60, so the term adds 0 and the total width is
        // 107.
        val contentWidth = inputWidth +
            WIDGET_SPACING +
            outputWidth +
            maxOf(0, arrowWidth - (inputWidth + WIDGET_SPACING + outputWidth))
        return contentWidth + PADDING * 2
    }

    /**
     * This gives a height of 18 + 10 = 28.
     */
    override fun getDisplayHeight(): Int = SLOT_SIZE + PADDING * 2

    override fun getOutputs(): List<EmiStack> = this.recipeOutputs

    override fun addWidgets(widgets: WidgetHolder) {
        var currentX = PADDING
        val baseY = PADDING

        for (stack in this.recipeInput.items) {
            val emiStack = EmiStack.of(stack)
            widgets.addSlot(emiStack, currentX, baseY)
            currentX += SLOT_SIZE + SLOT_SPACING
        }

        if (this.processTimeTicks > 0) {
            // The arrow sits 2 extra pixels after the last input and 2 pixels below the row, at y
            // 7.
            val arrowX = currentX + SLOT_SPACING
            val arrowY = baseY + SLOT_SPACING
            widgets.add(FillingArrowWidget(arrowX, arrowY, this.processTimeTicks))
            // This moves past the arrow, which is 24 pixels wide, plus WIDGET_SPACING.
            currentX = arrowX + 24 + WIDGET_SPACING
        }

        for (output in this.recipeOutputs) {
            // Large output slots are lifted 4 pixels above the input row, to y 1.
            widgets.addSlot(output, currentX, baseY - 4)
                .large(true)
                .recipeContext(this)
        }
    }

    companion object {
        private const val SLOT_SIZE = 18
        private const val PADDING = 5
        private const val SLOT_SPACING = 2
        private const val WIDGET_SPACING = 5
    }
}
