/*
 * Pattern-encoding terminal screen that puts crafting-grid controls on top of the ME storage view.
 * The init block creates clear, encode and two substitution toggles and registers them under style
 * ids, and the style positions them. updateBeforeRender copies the menu's substitution flags into
 * the toggles every frame, so the server-side state decides what they show. Each init() call
 * rearranges the crafting-grid slots. Slots that hold a craftable item get a "+" overlay and an
 * extra tooltip line, and both use the same check against the terminal's repo.
 */
package dev.belnoza.next.ae.client.screen

import appeng.api.config.ActionItems
import appeng.api.stacks.GenericStack
import appeng.client.gui.Icon
import appeng.client.gui.WidgetContainer
import appeng.client.gui.me.common.MEStorageScreen
import appeng.client.gui.me.common.StackSizeRenderer
import appeng.client.gui.style.ScreenStyle
import appeng.client.gui.widgets.ActionButton
import appeng.client.gui.widgets.ToggleButton
import appeng.core.AEConfig
import appeng.core.localization.ButtonToolTips
import appeng.menu.SlotSemantics
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu
import net.minecraft.ChatFormatting
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack

/**
 * Pattern-encoding terminal screen.
 *
 *  - Crafting-grid slots are laid out in a regular grid starting at the
 *    first grid slot's position.
 *  - Four action buttons: clear, encode, substitutions toggle, fluid-
 *    substitutions toggle.
 *  - Closing the screen clears the grid if [AEConfig.isClearGridOnClose]
 *    is set.
 *  - Crafting-grid slots display a `+` label when their item is
 *    currently craftable.
 */
class ExtendedPatternEncodingTermScreen(
    menu: ExtendedPatternEncodingTermMenu,
    playerInventory: Inventory,
    title: Component,
    style: ScreenStyle,
) : MEStorageScreen<ExtendedPatternEncodingTermMenu>(menu, playerInventory, title, style) {

    /**
     * These widgets are created once in the constructor. The toggles are kept as fields so
     * updateBeforeRender can resync them.
     */
    private val clearBtn: ActionButton
    private val encodeBtn: EncodeButton
    private val substitutionsBtn: ToggleButton
    private val fluidSubstitutionsBtn: ToggleButton

    init {
        // Clicking clear or encode only calls the menu; the grid contents change through the menu,
        // not through this screen.
        clearBtn = ActionButton(ActionItems.S_CLOSE) { menu.clear() }
        encodeBtn = EncodeButton(ActionItems.ENCODE) { menu.encode() }

        clearBtn.setHalfSize(true)
        clearBtn.setDisableBackground(true)

        substitutionsBtn = createSubstitutionButton(widgets)
        fluidSubstitutionsBtn = createFluidSubstitutionButton(widgets)

        // The string ids must match widget entries in the screen style, because that is where the
        // buttons get their positions.
        widgets.add("craftingClearPattern", clearBtn)
        widgets.add("encodePattern", encodeBtn)
    }

    /**
     * Only crafting-grid slots with a craftable item get the extra line. Any other hover returns
     * the parent's list unchanged.
     */
    override fun getTooltipFromContainerItem(stack: ItemStack): MutableList<Component> {
        val tooltip = super.getTooltipFromContainerItem(stack)
        val hovered = hoveredSlot
        if (hovered != null && shouldShowCraftableIndicator(hovered)) {
            // The hint goes on a new list, so the list returned by the parent is left unchanged.
            val withHint = ArrayList(tooltip)
            withHint.add(
                ButtonToolTips.Craftable.text().withStyle(ChatFormatting.DARK_GRAY),
            )
            return withHint
        }
        return tooltip
    }

    /**
     * Each click sends the new state to the menu. The icon shown comes from setState in
     * updateBeforeRender, not from a local copy of the state.
     */
    private fun createSubstitutionButton(widgets: WidgetContainer): ToggleButton {
        val b = ToggleButton(
            Icon.S_SUBSTITUTION_ENABLED,
            Icon.S_SUBSTITUTION_DISABLED,
        ) { state -> menu.setSubstitute(state) }
        b.setHalfSize(true)
        b.setDisableBackground(true)
        b.setTooltipOn(
            listOf(
                ButtonToolTips.SubstitutionsOn.text(),
                ButtonToolTips.SubstitutionsDescEnabled.text(),
            ),
        )
        b.setTooltipOff(
            listOf(
                ButtonToolTips.SubstitutionsOff.text(),
                ButtonToolTips.SubstitutionsDescDisabled.text(),
            ),
        )
        widgets.add("craftingSubstitutions", b)
        return b
    }

    /**
     * Same as the item toggle, but its on and off tooltips share one title line and differ only in
     * the description.
     */
    private fun createFluidSubstitutionButton(widgets: WidgetContainer): ToggleButton {
        val b = ToggleButton(
            Icon.S_FLUID_SUBSTITUTION_ENABLED,
            Icon.S_FLUID_SUBSTITUTION_DISABLED,
        ) { state -> menu.setSubstituteFluids(state) }
        b.setHalfSize(true)
        b.setDisableBackground(true)
        b.setTooltipOn(
            listOf(
                ButtonToolTips.FluidSubstitutions.text(),
                ButtonToolTips.FluidSubstitutionsDescEnabled.text(),
            ),
        )
        b.setTooltipOff(
            listOf(
                ButtonToolTips.FluidSubstitutions.text(),
                ButtonToolTips.FluidSubstitutionsDescDisabled.text(),
            ),
        )
        widgets.add("craftingFluidSubstitutions", b)
        return b
    }

    override fun renderSlot(guiGraphics: GuiGraphics, slot: Slot) {
        super.renderSlot(guiGraphics, slot)

        // Show a `+` on the slot if its item is craftable on the grid.
        if (shouldShowCraftableIndicator(slot)) {
            val ps = guiGraphics.pose()
            ps.pushPose()
            // Moves the label forward on z so it draws over the item icon the parent just
            // rendered. popPose undoes the move for later slots.
            ps.translate(0.0f, 0.0f, 100.0f)
            StackSizeRenderer.renderSizeLabel(
                guiGraphics,
                this.font,
                slot.x - 11,
                slot.y - 11,
                "+",
                false,
            )
            ps.popPose()
        }
    }

    /**
     * Non-grid slots return false, and so does a stack for which GenericStack.fromItemStack gives
     * null. Otherwise the answer is whether the repo reports that key as craftable.
     */
    private fun shouldShowCraftableIndicator(slot: Slot): Boolean {
        val semantic = menu.getSlotSemantic(slot)
        if (semantic !== SlotSemantics.CRAFTING_GRID) return false

        val ourStack = GenericStack.fromItemStack(slot.item) ?: return false

        return repo.isCraftable(ourStack.what())
    }

    override fun updateBeforeRender() {
        super.updateBeforeRender()
        // Refreshed every frame so the toggles follow changes the menu receives from the server.
        substitutionsBtn.setState(menu.isSubstitute)
        fluidSubstitutionsBtn.setState(menu.isSubstituteFluids)
    }

    override fun init() {
        super.init()
        // init() runs again on every resize. The layout is stable across calls because slot 0 is
        // its own anchor and is never moved.
        positionCraftingGrid()
    }

    override fun onClose() {
        // The grid is cleared before super.onClose, while the menu is still open to take the clear
        // request.
        if (AEConfig.instance().isClearGridOnClose()) {
            menu.clear()
        }
        super.onClose()
    }

    /**
     * Lay out the crafting-grid slots row by row with a fixed pitch,
     * starting at the first grid slot's current position.
     */
    private fun positionCraftingGrid() {
        // The grid slots must be in row-major order and number at least craftingGridWidth x
        // craftingGridHeight, or slots[idx] will throw.
        val slots = menu.getSlots(SlotSemantics.CRAFTING_GRID)

        val startX = slots[0].x
        val startY = slots[0].y

        for (y in 0 until menu.craftingGridHeight) {
            for (x in 0 until menu.craftingGridWidth) {
                // Row-major index. With width 3, the cell x=2, y=1 is index 5 and is placed at
                // (startX + 36, startY + 18).
                val idx = x + y * menu.craftingGridWidth
                val s = slots[idx]
                s.x = startX + x * SLOT_PITCH
                s.y = startY + y * SLOT_PITCH
            }
        }
    }

    /** `ActionButton` subclass that swaps the icon for an encode arrow. */
    class EncodeButton(action: ActionItems, callback: Runnable) : ActionButton(action, callback) {
        /**
         * Keeps the ActionButton's action and callback but always draws the right-arrow icon.
         */
        override fun getIcon(): Icon = Icon.ARROW_RIGHT
    }

    companion object {
        /**
         * 18 pixels per cell, so neighbouring slots sit edge to edge in the grid.
         */
        private const val SLOT_PITCH = 18
    }
}
