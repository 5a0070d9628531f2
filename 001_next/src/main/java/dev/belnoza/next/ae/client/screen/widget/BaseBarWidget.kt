/*
 * Draws a bar filled in proportion to a current/max pair by blitting a cropped piece of one
 * texture region, and gives a hover tooltip for it. The widget's size is the blitter's source
 * size. Each frame, renderWidget reads both values from the ValueProvider and crops the source
 * region to match. getTooltipMessage reads the values again, unless fullTooltip is set, in which
 * case that text replaces the whole tooltip.
 */
package dev.belnoza.next.ae.client.screen.widget

import appeng.client.gui.style.Blitter
import appeng.client.gui.widgets.ITooltip
import appeng.menu.interfaces.IProgressProvider
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.narration.NarrationElementOutput
import net.minecraft.client.renderer.Rect2i
import net.minecraft.network.chat.Component

abstract class BaseBarWidget(
    private val valueProvider: ValueProvider,
    private val blitter: Blitter,
    private val layout: Direction,
    private val titleName: Component?,
) : AbstractWidget(0, 0, blitter.srcWidth, blitter.srcHeight, Component.empty()), ITooltip {
    /**
     * Keeps the full, uncropped source region, so every frame crops from the same origin and size.
     */
    private val sourceRect = Rect2i(blitter.srcX, blitter.srcY, blitter.srcWidth, blitter.srcHeight)

    var fullTooltip: Component? = null

    override fun updateWidgetNarration(output: NarrationElementOutput) = Unit

    override fun getTooltipArea(): Rect2i = Rect2i(x, y, width, height)

    override fun isTooltipAreaVisible(): Boolean = true

    override fun renderWidget(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTicks: Float) {
        if (!visible) return
        val max = valueProvider.getMax()
        val current = valueProvider.getCurrent().coerceIn(0, max)
        // With max of zero nothing is drawn, which also keeps the divisions below from dividing by
        // zero.
        if (max <= 0L) return

        when (layout) {
            // Vertical bars fill upward from the bottom edge.
            Direction.VERTICAL -> {
                // The widget size is multiplied before the division in Long arithmetic; e.g.
                // height 52, current 30, max 120 gives 1560 / 120 = 13 rows, so offset is 39 and
                // only the bottom 13 rows of both source and screen are drawn.
                val filled = (height * current / max).toInt()
                val offset = height - filled
                blitter.src(sourceRect.x, sourceRect.y + offset, sourceRect.width, filled)
                    .dest(x, y + offset)
                    .blit(guiGraphics)
            }

            Direction.HORIZONTAL -> {
                // Truncates toward zero; e.g. width 100, current 1, max 3 gives 33 pixels drawn
                // from the left edge.
                val filled = (width * current / max).toInt()
                blitter.src(sourceRect.x, sourceRect.y, filled, sourceRect.height)
                    .dest(x, y)
                    .blit(guiGraphics)
            }
        }
    }

    override fun getTooltipMessage(): List<Component> {
        val tooltip = fullTooltip
        // A set fullTooltip is returned alone, skipping the title and the numbers.
        if (tooltip != null) return mutableListOf(tooltip)

        val list = mutableListOf<Component>()
        if (titleName != null) list += titleName

        val max = valueProvider.getMax()
        val current = valueProvider.getCurrent()
        // Shows the raw provider values, not the clamped ones used for drawing.
        list += Component.literal("$current / $max")
        return list
    }

    interface ValueProvider {
        fun getCurrent(): Long
        fun getMax(): Long
    }

    /**
     * Widens the provider's progress values to Long so they fit ValueProvider.
     */
    protected class ProgressProviderAdapter(
        private val source: IProgressProvider,
    ) : ValueProvider {
        override fun getCurrent(): Long = source.currentProgress.toLong()
        override fun getMax(): Long = source.maxProgress.toLong()
    }

    enum class Direction {
        HORIZONTAL,
        VERTICAL,
    }
}
