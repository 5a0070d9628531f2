/*
 * Plain item for the dimension card that adds a gray italic hint line to its tooltip and always
 * renders with the enchantment glint.
 */
package dev.belnoza.next.ae.common.item.wireless

import dev.belnoza.next.ae.common.Language
import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag

class DimensionCardItem(properties: Properties) : Item(properties) {

    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltipComponents: MutableList<Component>,
        tooltipFlag: TooltipFlag
    ) {
        tooltipComponents.add(
            Language.tooltipDimensionCard.translatable
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
        )
    }

    /**
     * Returning true for every stack makes each dimension card glint, enchanted or not.
     */
    override fun isFoil(stack: ItemStack): Boolean = true

}
