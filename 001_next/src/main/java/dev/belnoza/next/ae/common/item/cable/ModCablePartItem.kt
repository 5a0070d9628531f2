/*
 * Colored AE2 cable part item that keeps a channel capacity, fixed at construction, and shows it
 * as one tooltip line. The part class, factory and default color pass straight to ColoredPartItem,
 * and the tooltip code here is what reads capacity.
 */
package dev.belnoza.next.ae.common.item.cable

import appeng.api.parts.IPart
import appeng.api.util.AEColor
import appeng.items.parts.ColoredPartItem
import com.tterrag.registrate.util.nullness.NonNullFunction
import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.core.common.api.util.colorBase
import dev.belnoza.next.core.common.api.util.pluralize
import net.minecraft.network.chat.Component
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag

/**
 * Custom cable part item that displays tooltips with capacity information.
 */
class ModCablePartItem<T : IPart>(
    props: Properties,
    clazz: Class<T>,
    factory: NonNullFunction<ColoredPartItem<T>, T>,
    defaultColor: AEColor = AEColor.TRANSPARENT,
    val capacity: Int
) : ColoredPartItem<T>(props, clazz, factory, defaultColor) {

    /**
     * Builds the line by giving capacity and three channel word forms to pluralize, then fills the
     * chosen form with the number itself.
     */
    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltip: MutableList<Component>,
        flag: TooltipFlag
    ) {
        // The number component gets its own color 0xB591D9 before it becomes an argument of the
        // outer capacity text, and colorBase is applied to that outer text.
        tooltip.add(
            Language.tooltipCapacityChannel.translatable(
                pluralize(
                    capacity,
                    Language.tooltipCapacityChannelSingularNominative,
                    Language.tooltipCapacityChannelSingularGenitive,
                    Language.tooltipCapacityChannelPluralGenitive
                ).translatable(capacity).withColor(0xB591D9)
            ).colorBase
        )
    }
}
