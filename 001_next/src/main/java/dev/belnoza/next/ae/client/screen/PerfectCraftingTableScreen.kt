/*
 * Draws the perfect crafting table's container screen from one background image that sits on a
 * larger texture sheet. The init block sets the panel size and the inventory label position. Each
 * frame, renderBg centres the art and render adds hover tooltips after the parent has drawn. Slot
 * positions come from the menu, so they must match the art.
 */
package dev.belnoza.next.ae.client.screen

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.menu.PerfectCraftingTableMenu
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Inventory

/**
 * Client screen for [dev.belnoza.next.ae.common.menu.PerfectCraftingTableMenu].
 *
 * Draws the background art from
 * `textures/gui/crafting/perfect_crafting_table.png` (233x277 on a
 * 512x512 texture).
 */
class PerfectCraftingTableScreen(
    menu: PerfectCraftingTableMenu,
    playerInventory: Inventory,
    title: Component,
) : AbstractContainerScreen<PerfectCraftingTableMenu>(menu, playerInventory, title) {

    init {
        // These sizes must be set before the parent's init uses them to work out leftPos and
        // topPos.
        imageWidth = IMAGE_WIDTH
        imageHeight = IMAGE_HEIGHT

        inventoryLabelX = INV_LABEL_X
        inventoryLabelY = INV_LABEL_Y
    }

    override fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(guiGraphics, mouseX, mouseY, partialTick)
        // Called after the parent render so tooltips draw above slots and items.
        renderTooltip(guiGraphics, mouseX, mouseY)
    }

    override fun renderBg(guiGraphics: GuiGraphics, partialTick: Float, mouseX: Int, mouseY: Int) {
        // The panel is centred by integer division. A 480-wide window gives (480 - 233) / 2 = 123,
        // and the remainder is dropped.
        val left = (width - imageWidth) / 2
        val top = (height - imageHeight) / 2

        // Blits only the top-left 233x277 region. Passing the 512 sheet size keeps UVs at one
        // texel per pixel.
        guiGraphics.blit(
            TEXTURE,
            left,
            top,
            0.0f,
            0.0f,
            imageWidth,
            imageHeight,
            TEXTURE_SIZE,
            TEXTURE_SIZE
        )
    }

    companion object {
        private val TEXTURE: ResourceLocation =
            NextAE.rl("textures/gui/crafting/perfect_crafting_table.png")

        /**
         * 277 is taller than 256, so the art sits on a 512 sheet and the sampling size has to
         * match the file.
         */
        private const val TEXTURE_SIZE = 512
        private const val IMAGE_WIDTH = 233
        private const val IMAGE_HEIGHT = 277
        private const val INV_LABEL_X = 39
        /**
         * These label coordinates are relative to the panel and must match where the art draws the
         * inventory heading.
         */
        private const val INV_LABEL_Y = 184
    }
}
