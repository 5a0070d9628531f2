/*
 * Acts as the cell handler for items implementing IUnlimitedCellItem: it creates their storage
 * inventories and builds their tooltip text and tooltip image. Each entry point first checks
 * isCell, which accepts only a single-item stack, then casts the item and reads the stored list
 * from the UNLIMITED_CELL_CONTENTS component. Both tooltip paths build a short-lived
 * UnlimitedCellInventory with no host, only to read its partition mode and fuzzy flag. The header
 * line is coloured per character from the system clock, so it animates each time the tooltip is
 * rebuilt.
 */
package dev.belnoza.next.ae.common.logic.cell

import appeng.api.config.IncludeExclude
import appeng.api.stacks.GenericStack
import appeng.api.storage.cells.ICellHandler
import appeng.api.storage.cells.ISaveProvider
import appeng.api.storage.cells.StorageCell
import appeng.core.AEConfig
import appeng.core.localization.GuiText
import appeng.core.localization.Tooltips
import appeng.items.storage.StorageCellTooltipComponent
import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.registry.ModDataComponents
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.network.chat.Style
import net.minecraft.world.inventory.tooltip.TooltipComponent
import net.minecraft.world.item.ItemStack
import java.util.Optional
import kotlin.math.roundToInt
import kotlin.math.sin

object UnlimitedCellHandler : ICellHandler {
    private fun lerpChannel(from: Int, to: Int, ratio: Double): Int {
        // Interpolates linearly and rounds to the nearest int. For example, ratio 0.5 between 29
        // and 168 gives 29 + 139 * 0.5 = 98.5, which rounds to 99.
        return (from + (to - from) * ratio).roundToInt()
    }

    fun addCellInformationToTooltip(stack: ItemStack, lines: MutableList<Component>) {
        if (!isCell(stack)) {
            return
        }

        val cell = stack.item as IUnlimitedCellItem
        // Counts the stored entries as used types. A missing component counts as zero.
        val usedTypes = stack.getOrDefault(ModDataComponents.UNLIMITED_CELL_CONTENTS, emptyList<GenericStack>()).size

        lines.add(shimmer(Language.tooltipUnlimitedBytes.translatable.string))
        lines.add(typesUsed(usedTypes.toLong(), cell.getMaximumStoredTypes(stack).toLong()))

        // Nothing here inserts or extracts, so this inventory never writes back to the stack.
        val inventory = UnlimitedCellInventory(stack, cell, null)
        // True only when the config inventory holds at least one key.
        if (inventory.isPreformatted) {
            val partitionModeText =
                if (inventory.partitionListMode == IncludeExclude.WHITELIST) GuiText.Included else GuiText.Excluded
            val matchModeText = if (inventory.isFuzzy) GuiText.Fuzzy else GuiText.Precise
            val partitioned = GuiText.Partitioned.text().append(" - ").append(partitionModeText.text()).append(" ").append(matchModeText.text())
            lines.add(partitioned)
        }
    }

    fun getTooltipImage(stack: ItemStack): Optional<TooltipComponent> {
        if (!isCell(stack)) {
            return Optional.empty()
        }

        val cell = stack.item as IUnlimitedCellItem
        val upgrades = mutableListOf<ItemStack>()
        if (AEConfig.instance().isTooltipShowCellUpgrades) {
            cell.getUpgrades(stack).forEach { upgrades.add(it) }
        }

        val content = mutableListOf<GenericStack>()
        var totalOverflow = false
        if (AEConfig.instance().isTooltipShowCellContent) {
            val maxTypes = AEConfig.instance().tooltipMaxCellContentShown
            val stored = stack.getOrDefault(ModDataComponents.UNLIMITED_CELL_CONTENTS, emptyList<GenericStack>())
            // The largest amounts come first, so the preview keeps the biggest entries when it is
            // cut to maxTypes.
            val sorted = stored.sortedByDescending { it.amount() }
            content.addAll(sorted.take(maxTypes))
            // Overflow is flagged when more keys are stored than can be shown.
            totalOverflow = sorted.size > maxTypes

            val inventory = UnlimitedCellInventory(stack, cell, null)
            // Only in whitelist mode and with free preview slots, partitioned keys that are not
            // yet stored are appended with amount 0, so the preview also lists what the cell
            // accepts.
            if (content.size < maxTypes && inventory.partitionListMode == IncludeExclude.WHITELIST) {
                val partitioned = cell.getConfigInventory(stack)
                for (index in 0 until partitioned.size()) {
                    val key = partitioned.getKey(index) ?: continue
                    if (content.none { it.what() == key }) {
                        content.add(GenericStack(key, 0))
                    }
                    // The loop stops once the list is one past the limit so the check below can
                    // flag overflow. For example, with maxTypes 5 and 4 stored keys, two keys are
                    // added to reach 6, and the list is then trimmed back to 5.
                    if (content.size > maxTypes) {
                        break
                    }
                }
                if (content.size > maxTypes) {
                    totalOverflow = true
                    content.subList(maxTypes, content.size).clear()
                }
            }
        }

        return Optional.of(StorageCellTooltipComponent(upgrades, content, totalOverflow, true))
    }

    /**
     * Interpolates each 8-bit RGB channel separately: ratio 0 returns from and ratio 1 returns to.
     */
    private fun lerpColor(from: Int = 0x1D3FB5, to: Int = 0xA8C0FF, ratio: Double): Int {
        val red = lerpChannel((from shr 16) and 0xff, (to shr 16) and 0xff, ratio)
        val green = lerpChannel((from shr 8) and 0xff, (to shr 8) and 0xff, ratio)
        val blue = lerpChannel(from and 0xff, to and 0xff, ratio)
        return (red shl 16) or (green shl 8) or blue
    }

    override fun getCellInventory(stack: ItemStack, host: ISaveProvider?): StorageCell? {
        if (!isCell(stack)) {
            return null
        }

        val cell = stack.item as IUnlimitedCellItem
        return UnlimitedCellInventory(stack, cell, host)
    }

    private fun typesUsed(types: Long, maximumTypes: Long): net.minecraft.network.chat.Component {
        // The division is floating-point, so a maximum of zero yields NaN or Infinity rather than
        // throwing.
        val percentFull: Double = types.toDouble() / maximumTypes
        return Tooltips.of(
            Tooltips.ofUnformattedNumberWithRatioColor(types, percentFull, false),
            Tooltips.of(" "),
            Tooltips.of(GuiText.Of),
            Tooltips.of(" "),
            Tooltips.ofUnformattedNumber(maximumTypes),
            Tooltips.of(" "),
            Tooltips.of(GuiText.Types)
        )
    }

    private fun shimmer(text: String): MutableComponent {
        val component = Component.empty()
        // Scales time so the sine phase advances one radian every 180 ms.
        val animationTime = System.currentTimeMillis() / 180.0
        text.forEachIndexed { index, character ->
            val wave = (sin(animationTime - index * 0.45) + 1.0) / 2.0
            val style = Style.EMPTY
                .withColor(lerpColor(ratio = wave))
                .withItalic(false)
            component.append(Component.literal(character.toString()).withStyle(style))
        }
        return component
    }

    override fun isCell(stack: ItemStack): Boolean {
        // A stack of more than one cell is not treated as a cell, so every other method here
        // returns empty or null for it.
        return stack.item is IUnlimitedCellItem && stack.count == 1
    }
}
