/*
 * Immutable description of one fusion craft: the recipe, the core side that output returns
 * through, the expected result, the catalyst, and which stack goes into which injector.
 */
package dev.belnoza.next.ae.common.compat.draconicevolution

import com.brandon3055.draconicevolution.api.crafting.IFusionInjector
import net.minecraft.core.Direction
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

data class FusionCraftingPlan(
    val recipeId: ResourceLocation,
    val patternProviderSide: Direction,
    val expectedOutput: ItemStack,
    val catalyst: ItemStack,
    val injectorAssignments: List<InjectorAssignment>,
) {
    data class InjectorAssignment(
        val injector: IFusionInjector,
        val stack: ItemStack,
    )
}
