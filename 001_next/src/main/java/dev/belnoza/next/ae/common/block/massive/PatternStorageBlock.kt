/*
 * Pattern-storage piece of the crafter multiblock, backed by PatternStorageBlockEntity. Its only
 * addition to CrafterBlock is a tooltip with a slot stat and a description shown while Shift is
 * held.
 */
package dev.belnoza.next.ae.common.block.massive

import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity
import dev.belnoza.next.core.common.api.util.colorArg
import dev.belnoza.next.core.common.api.util.colorBase
import dev.belnoza.next.core.common.api.util.literal

import net.minecraft.network.chat.Component
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.block.state.BlockBehaviour

class PatternStorageBlock(props: BlockBehaviour.Properties) : CrafterBlock<PatternStorageBlockEntity>(props, CrafterBlockRole.PATTERN_STORAGE) {
    override fun appendHoverText(
        stack: ItemStack,
        context: Item.TooltipContext,
        tooltipComponents: MutableList<Component>,
        tooltipFlag: TooltipFlag,
    ) {
        // The parent's lines come first, then the stat and hint; the +72 is fixed literal text,
        // not a count read from the block entity.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag)
        appendCrafterHoverText(
            tooltipComponents,
            Language.tooltipCrafterPatternSlots.translatable("+72".literal.colorArg).colorBase,
            Language.tooltipCrafterPatternDescription.translatable.colorBase,
        )
    }
}
