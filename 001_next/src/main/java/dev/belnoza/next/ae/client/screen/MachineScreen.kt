package dev.belnoza.next.ae.client.screen

import appeng.client.gui.implementations.UpgradeableScreen
import appeng.client.gui.style.ScreenStyle
import dev.belnoza.next.ae.client.screen.widget.BaseBarWidget
import dev.belnoza.next.ae.client.screen.widget.ProgressBar
import dev.belnoza.next.ae.common.menu.AbstractMachineMenu
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory

/**
 * Base class for machine GUIs built on AE2's `UpgradeableScreen`.
 *
 *   - Progress bar widget showing the menu's current progress as a percentage tooltip
 *   - Upgrade panel handled by the parent class
 */
open class MachineScreen<T : AbstractMachineMenu<*>>(
    menu: T,
    playerInventory: Inventory,
    title: Component,
    style: ScreenStyle,
) : UpgradeableScreen<T>(menu, playerInventory, title, style) {

    private val progressBar: ProgressBar

    init {
        progressBar = ProgressBar(
            menu,
            style.getImage("progressBar"),
            BaseBarWidget.Direction.HORIZONTAL,
        )

        widgets.add("progressBar", progressBar)
    }

    override fun updateBeforeRender() {
        super.updateBeforeRender()

        val progress = menu.getCurrentProgress().toFloat() / menu.getMaxProgress()
        val percent = (progress * 100).toInt()

        progressBar.fullTooltip = Component.literal("${percent}%")
    }

}
