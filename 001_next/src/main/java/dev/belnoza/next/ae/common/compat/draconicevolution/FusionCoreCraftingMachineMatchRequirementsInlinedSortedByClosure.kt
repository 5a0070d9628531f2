package dev.belnoza.next.ae.common.compat.draconicevolution

import net.minecraft.world.item.ItemStack

// Orders requirements by how many of the inputs they match, fewest first.
class FusionCoreCraftingMachineMatchRequirementsInlinedSortedByClosure(
    private val inputs: List<ItemStack>,
) : Comparator<Any> {
    override fun compare(x: Any, y: Any): Int {
        val xRequirement = x as FusionCoreCraftingMachine.IngredientRequirement
        val xCount = inputs.count { xRequirement.matches(it) }
        val yRequirement = y as FusionCoreCraftingMachine.IngredientRequirement
        val yCount = inputs.count { yRequirement.matches(it) }
        return compareValues(xCount, yCount)
    }
}
