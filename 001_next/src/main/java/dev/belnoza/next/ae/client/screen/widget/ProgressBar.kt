/*
 * A bar that reads an IProgressProvider through the adapter and gets its own copy of the blitter,
 * so the caller's instance is not shared.
 */
package dev.belnoza.next.ae.client.screen.widget

import appeng.client.gui.style.Blitter
import appeng.menu.interfaces.IProgressProvider
import net.minecraft.network.chat.Component

class ProgressBar(
    source: IProgressProvider,
    blitter: Blitter,
    layout: BaseBarWidget.Direction,
    titleName: Component? = null,
) : BaseBarWidget(BaseBarWidget.ProgressProviderAdapter(source), blitter.copy(), layout, titleName)
