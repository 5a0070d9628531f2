package dev.belnoza.next.ae.common.compat.draconicevolution

import com.brandon3055.draconicevolution.api.crafting.IFusionInjector

// Orders injectors from the highest tier to the lowest.
class FusionCoreCraftingMachineBuildRecipePlanInlinedSortedByDescendingClosure : Comparator<Any> {
    override fun compare(x: Any, y: Any): Int {
        val xInjector = x as IFusionInjector
        val yInjector = y as IFusionInjector
        return compareValues(yInjector.injectorTier.index, xInjector.injectorTier.index)
    }
}
