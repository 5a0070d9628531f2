package dev.belnoza.next.ae.client.screen

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.menu.AdvancedCraftingTableMenu
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Inventory

/**
 * Client screen for [dev.belnoza.next.ae.common.menu.AdvancedCraftingTableMenu].
 *
 * The background art lives at
 * `textures/gui/crafting/advanced_crafting_table.png` (176x206). This screen
 * does no slot positioning; the container's slot coords must match the
 * baked art.
 */
class AdvancedCraftingTableScreen(
    menu: AdvancedCraftingTableMenu,
    playerInventory: Inventory,
    title: Component,
) : AbstractContainerScreen<AdvancedCraftingTableMenu>(menu, playerInventory, title) {

    init {
        imageWidth = IMAGE_WIDTH
        imageHeight = IMAGE_HEIGHT

        // Place the inventory label to match the background art.
        inventoryLabelX = INV_LABEL_X
        inventoryLabelY = INV_LABEL_Y
    }

    override fun renderBg(guiGraphics: GuiGraphics, partialTick: Float, mouseX: Int, mouseY: Int) {
        val left = (width - imageWidth) / 2
        val top = (height - imageHeight) / 2
        guiGraphics.blit(
            TEXTURE,
            left,
            top,
            0.0f,
            0.0f,
            imageWidth,
            imageHeight,
            TEXTURE_SIZE,
            TEXTURE_SIZE,
        )
    }

    override fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.render(guiGraphics, mouseX, mouseY, partialTick)
        renderTooltip(guiGraphics, mouseX, mouseY)
    }

    companion object {
        private val TEXTURE: ResourceLocation =
            NextAE.rl("textures/gui/crafting/advanced_crafting_table.png")

        // Matches AdvancedCraftingTableMenu: inventory rows at y 124, hotbar at y 182.
        private const val TEXTURE_SIZE = 256
        private const val IMAGE_WIDTH = 176
        private const val IMAGE_HEIGHT = 206
        private const val INV_LABEL_X = 8
        private const val INV_LABEL_Y = 112
    }
}
