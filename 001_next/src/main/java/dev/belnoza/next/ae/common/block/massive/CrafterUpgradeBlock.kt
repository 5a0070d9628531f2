/*
 * Upgrade piece of the crafter multiblock, fixed to one UpgradeType and one UpgradeTier. Beyond
 * CrafterBlock it only adds a tooltip. The type decides which tier value is shown and which
 * description goes with it, and the pair is handed to appendCrafterHoverText for the Shift
 * handling.
 */
package dev.belnoza.next.ae.common.block.massive

import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity
import dev.belnoza.next.ae.common.logic.crafter.UpgradeTier
import dev.belnoza.next.ae.common.logic.crafter.UpgradeType
import dev.belnoza.next.core.common.api.util.colorArg
import dev.belnoza.next.core.common.api.util.colorBase
import dev.belnoza.next.core.common.api.util.literal
import dev.belnoza.next.core.common.api.util.pluralize

import net.minecraft.network.chat.Component
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.block.state.BlockBehaviour

class CrafterUpgradeBlock(
    props: BlockBehaviour.Properties,
    val upgradeType: UpgradeType,
    val tier: UpgradeTier,
) : CrafterBlock<CrafterBlockEntity>(props, CrafterBlockRole.UPGRADE) {
    override fun appendHoverText(
        stack: ItemStack,
        context: Item.TooltipContext,
        tooltipComponents: MutableList<Component>,
        tooltipFlag: TooltipFlag,
    ) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag)

        // As an expression over the enum, this when must cover every UpgradeType, so a new type
        // does not compile until it gets a branch here.
        val (stat, description) = when (upgradeType) {
            UpgradeType.ACCELERATION -> {
                val points = tier.accelerationPoints
                // pluralize picks one of three tick word keys from the point count, and the chosen
                // key is filled with the negated count, so 2 points render as -2 followed by the
                // matching word form.
                Language.tooltipCrafterAcceleratorDelay.translatable(
                    pluralize(
                        points,
                        Language.tooltipCrafterTickSingularNominative,
                        Language.tooltipCrafterTickSingularGenitive,
                        Language.tooltipCrafterTickPluralGenitive,
                    ).translatable("-$points").colorArg,
                ).colorBase to
                    Language.tooltipCrafterAcceleratorDescription.translatable.colorBase
            }

            UpgradeType.GRID_EXPANSION -> {
                val size = tier.gridSize
                Language.tooltipCrafterExpanderGrid.translatable(
                    "${size}\u0445$size".literal.colorArg,
                ).colorBase to
                    Language.tooltipCrafterExpanderDescription.translatable.colorBase
            }

            UpgradeType.PARALLELISM -> {
                val points = tier.parallelPoints
                // Parallelism shows the count as +points with no plural handling, so 4 points read
                // +4.
                Language.tooltipCrafterParallelizerPatterns.translatable("+$points".literal.colorArg).colorBase to
                    Language.tooltipCrafterParallelizerDescription.translatable.colorBase
            }
        }

        appendCrafterHoverText(tooltipComponents, stat, description)
    }
}
