/*
 * Client screen that shows the pattern slots of storage blocks as rows of up to nine slots, four
 * rows at a time, with a search box and scrolling. The server sends per-block slot updates to
 * receivePatternUpdate, which fills PatternBlockInfo. refreshVisibleRows then rebuilds the
 * filtered row list and the matched-stack set, and marks the slots stale. On each foreground draw,
 * CrafterSlot objects for the current scroll position are rebuilt in menu.slots before highlights
 * and tier borders are painted. Clicks on those slots are sent to the server as inventory action
 * packets, and decoded names and tiers are cached per slot until that slot changes.
 */
package dev.belnoza.next.ae.client.screen

import appeng.api.crafting.PatternDetailsHelper
import appeng.client.gui.AEBaseScreen
import appeng.client.gui.style.ScreenStyle
import appeng.client.gui.widgets.AETextField
import appeng.client.gui.widgets.Scrollbar
import appeng.core.localization.GuiText
import appeng.core.network.serverbound.InventoryActionPacket
import appeng.crafting.pattern.EncodedPatternItem
import appeng.helpers.InventoryAction
import appeng.util.inv.AppEngInternalInventory

import dev.belnoza.next.ae.client.screen.widget.CrafterSlot
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity
import dev.belnoza.next.ae.common.logic.pattern.ExtendedCraftingPattern
import dev.belnoza.next.ae.common.menu.CrafterPatternMenu

import it.unimi.dsi.fastutil.ints.Int2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ReferenceMap
import it.unimi.dsi.fastutil.longs.Long2ReferenceOpenHashMap

import java.util.Locale

import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.renderer.Rect2i
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.ClickType
import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.neoforged.neoforge.network.PacketDistributor

class CrafterPatternScreen(
    menu: CrafterPatternMenu,
    playerInventory: Inventory,
    title: Component,
    style: ScreenStyle
) : AEBaseScreen<CrafterPatternMenu>(menu, playerInventory, title, style) {

    /**
     * The scroll value is used directly as the index of the first visible row in visibleRows.
     */
    private val scrollbar: Scrollbar = widgets.addScrollBar("scrollbar", Scrollbar.BIG)
    private val searchField: AETextField = widgets.addTextField("search")

    /**
     * Keyed by block id; an entry is created on the first update for that id and is never removed
     * by this screen.
     */
    private val patternInfos: Long2ReferenceMap<PatternBlockInfo> = Long2ReferenceOpenHashMap()
    private val visibleRows = mutableListOf<PatternRow>()
    /**
     * Holds item-and-components keys of stacks that matched the current search, so drawFG
     * highlights any shown stack equal to a matched one. It is cleared on every refresh.
     */
    private val matchedStacks = mutableSetOf<ItemStackKey>()

    /**
     * These are exactly the slots this screen added to menu.slots, kept so they can be removed
     * again before each rebuild.
     */
    private val cachedSlots = mutableListOf<CrafterSlot>()
    private var lastScrollLevel = -1
    private var slotsNeedRebuild = true

    init {
        searchField.setResponder { refreshVisibleRows() }
        searchField.setPlaceholder(GuiText.SearchPlaceholder.text())
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 1 && searchField.isMouseOver(mouseX, mouseY)) {
            searchField.setValue("")
        }
        return super.mouseClicked(mouseX, mouseY, button)
    }

    /**
     * Every token must appear inside one single name. For example, "iron ingot" matches the tokens
     * iron and ingot, but the names "iron block" and "gold ingot" together do not. A match also
     * records the stack in matchedStacks as a side effect.
     */
    private fun matchesSearch(stack: ItemStack, searchTokens: List<String>, slotIndex: Int, info: PatternBlockInfo): Boolean {
        if (stack.isEmpty) return false

        val names = info.getSearchableNames(slotIndex, stack, minecraft?.level)

        val matched = names.any { name ->
            searchTokens.all { name.contains(it) }
        }

        if (matched) {
            matchedStacks.add(ItemStackKey(stack))
        }

        return matched
    }

    override fun slotClicked(slot: Slot?, slotId: Int, mouseButton: Int, clickType: ClickType) {
        // Only CrafterSlot clicks are translated here; all other slots keep the default handling.
        if (slot !is CrafterSlot) {
            super.slotClicked(slot, slotId, mouseButton, clickType)
            return
        }

        val action = when (clickType) {
            ClickType.PICKUP -> if (mouseButton == 1) {
                InventoryAction.SPLIT_OR_PLACE_SINGLE
            } else {
                InventoryAction.PICKUP_OR_SET_DOWN
            }

            ClickType.QUICK_MOVE -> if (mouseButton == 1) {
                InventoryAction.PICKUP_SINGLE
            } else {
                InventoryAction.SHIFT_CLICK
            }

            // Middle-click duplicates only for a player with instabuild. Otherwise it, like any
            // other click type, sends nothing.
            ClickType.CLONE -> if (minecraft?.player?.abilities?.instabuild == true) {
                InventoryAction.CREATIVE_DUPLICATE
            } else {
                null
            }

            else -> null
        }

        if (action != null) {
            // The server is told which block and which slot inside it were clicked, not the menu
            // slot index.
            val packet = InventoryActionPacket(action, slot.getActualSlot(), slot.blockId)
            PacketDistributor.sendToServer(packet)
        }
    }

    /**
     * The maximum is rows minus four, so the last position still fills all four rows. For example,
     * 10 rows give a range of 0..6, and 3 rows give 0..0.
     */
    private fun resetScrollbar() {
        scrollbar.setHeight(5 * 14)
        scrollbar.setRange(0, maxOf(0, visibleRows.size - 4), 2)
    }

    /**
     * Rows already hold every slot whether empty or not, so the row list only changes when a new
     * block appears. With an active search, though, the matches can change. Otherwise, updated
     * items show through the same inventory objects that the existing slots already reference.
     */
    fun receivePatternUpdate(blockId: Long, slotUpdates: Int2ObjectMap<ItemStack>) {
        val isNewPattern = !patternInfos.containsKey(blockId)
        val info = patternInfos.computeIfAbsent(blockId) { PatternBlockInfo(it) }

        for (entry in slotUpdates.int2ObjectEntrySet()) {
            info.setSlot(entry.intKey, entry.value)
        }

        if (isNewPattern || searchField.value.isNotEmpty()) {
            refreshVisibleRows()
        }
    }

    private fun blit(guiGraphics: GuiGraphics, dx: Int, dy: Int, area: Rect2i) {
        guiGraphics.blit(BG_TEXTURE, dx, dy, area.x, area.y, area.width, area.height, 256, 256)
    }

    /**
     * The loop does not stop at the first hit, so every matching stack in the row gets recorded
     * for highlighting. An empty token list keeps every row.
     */
    private fun filterRow(row: PatternRow, info: PatternBlockInfo, searchTokens: List<String>): Boolean {
        if (searchTokens.isEmpty()) return true

        var matched = false
        for (i in 0 until row.inventory.size()) {
            val stack = row.inventory.getStackInSlot(i)
            val slotIndex = row.offset + i
            if (matchesSearch(stack, searchTokens, slotIndex, info)) {
                matched = true
            }
        }
        return matched
    }

    /**
     * Rebuilds only when the row list changed or the scroll moved. A slot's y is 31 + 18*row, so
     * row 1, column 2 lands at x 44, y 49.
     */
    private fun rebuildSlotsIfNeeded() {
        val currentScroll = scrollbar.getCurrentScroll()
        if (slotsNeedRebuild || currentScroll != lastScrollLevel) {
            // Old slots must be taken out first, or menu.slots would pile up stale slots pointing
            // at rows no longer shown.
            menu.slots.removeAll(cachedSlots.toSet())
            cachedSlots.clear()

            for (row in 0..3) {
                val visibleIndex = currentScroll + row
                if (visibleIndex < visibleRows.size) {
                    val patternRow = visibleRows[visibleIndex]
                    for (col in 0 until patternRow.slotCount) {
                        val slotX = 8 + col * 18
                        val slotY = 18 + row * 18 + 1 + 12
                        val slot = CrafterSlot(
                            patternRow.inventory,
                            col,
                            patternRow.blockId,
                            patternRow.offset + col,
                            slotX,
                            slotY
                        )
                        cachedSlots.add(slot)
                        menu.slots.add(slot)
                    }
                }
            }
            lastScrollLevel = currentScroll
            slotsNeedRebuild = false
        }
    }

    override fun drawFG(guiGraphics: GuiGraphics, offsetX: Int, offsetY: Int, mouseX: Int, mouseY: Int) {
        rebuildSlotsIfNeeded()

        // While a search is active, matched stacks get a green overlay and other non-empty slots
        // are dimmed. Empty slots are left untouched.
        if (searchField.value.isNotBlank()) {
            for (slot in cachedSlots) {
                val stack = slot.item
                if (matchedStacks.contains(ItemStackKey(stack))) {
                    fillRect(guiGraphics, Rect2i(slot.x, slot.y, 16, 16), SEARCH_MATCH_COLOR)
                } else if (!stack.isEmpty) {
                    fillRect(guiGraphics, Rect2i(slot.x, slot.y, 16, 16), SEARCH_DIM_COLOR)
                }
            }
        }

        drawTierBorders(guiGraphics)
    }

    /**
     * Example: "  Iron  Ingot" becomes [iron, ingot], while a blank text gives an empty list,
     * which disables filtering.
     */
    private fun tokenize(text: String): List<String> {
        return text.lowercase(Locale.ROOT)
            .split(SEARCH_SPLIT)
            .filter { it.isNotBlank() }
    }

    private fun refreshVisibleRows() {
        visibleRows.clear()
        matchedStacks.clear()
        slotsNeedRebuild = true

        val searchTokens = tokenize(searchField.value)
        // Sorting the ids gives a stable block order, since the hash map's iteration order is not
        // meaningful.
        val sortedBlockIds = patternInfos.keys.toLongArray()
        sortedBlockIds.sort()

        for (blockId in sortedBlockIds) {
            val info = patternInfos[blockId] ?: continue
            for (row in info.rows) {
                if (filterRow(row, info, searchTokens)) {
                    visibleRows.add(row)
                }
            }
        }

        resetScrollbar()
    }

    /**
     * Draws a one-pixel frame just outside each 16x16 slot, from x-1 to x+17, colored by the
     * decoded tier.
     */
    private fun drawTierBorders(guiGraphics: GuiGraphics) {
        for (slot in cachedSlots) {
            val stack = slot.item
            if (stack.isEmpty) continue

            val info = patternInfos[slot.blockId] ?: continue
            val tier = info.getSlotTier(slot.patternSlot, stack, minecraft?.level)
            val color = when (tier) {
                0 -> TIER_ADVANCED_COLOR
                1 -> TIER_ELITE_COLOR
                2 -> TIER_ULTIMATE_COLOR
                else -> continue
            }

            val x = slot.x
            val y = slot.y
            guiGraphics.fill(x - 1, y - 1, x + 17, y, color)
            guiGraphics.fill(x - 1, y + 16, x + 17, y + 17, color)
            guiGraphics.fill(x - 1, y, x, y + 16, color)
            guiGraphics.fill(x + 16, y, x + 17, y + 16, color)
        }
    }

    /**
     * The scrollbar range is set here as well, so it is valid before any update arrives.
     */
    override fun init() {
        super.init()
        setInitialFocus(searchField)
        resetScrollbar()
    }

    override fun drawBG(guiGraphics: GuiGraphics, offsetX: Int, offsetY: Int, mouseX: Int, mouseY: Int, partialTicks: Float) {
        super.drawBG(guiGraphics, offsetX, offsetY, mouseX, mouseY, partialTicks)

        // Unused row positions are covered with empty-row textures. The first uses a 16-high
        // region at y 18*row+31 and later ones an 18-high region at 18*row+29. For example, with
        // two rows shown, they sit at offsets 67 and 83.
        val visibleCount = visibleRows.size
        for (row in visibleCount until 4) {
            if (row == visibleCount) {
                blit(guiGraphics, offsetX + 8, offsetY + 18 * row + 13 + 18, EMPTY_ROW_FIRST)
            } else {
                blit(guiGraphics, offsetX + 8, offsetY + 18 * row + 29, EMPTY_ROW_REST)
            }
        }
    }

    /**
     * Splits PATTERN_SLOTS into rows of at most nine. For example, 20 slots give offsets 0, 9 and
     * 18 with sizes 9, 9 and 2.
     */
    private class PatternBlockInfo(blockId: Long) {
        val rows = mutableListOf<PatternRow>()
        val searchableNames = mutableMapOf<Int, List<String>>()
        val slotTiers = mutableMapOf<Int, Int>()

        init {
            var remaining = PatternStorageBlockEntity.PATTERN_SLOTS
            var offset = 0
            while (remaining > 0) {
                val slots = minOf(remaining, 9)
                rows.add(PatternRow(blockId, offset, slots))
                remaining -= slots
                offset += slots
            }
        }

        /**
         * Slot 19 maps to row 2, position 1. A slot past the last row changes no inventory, but
         * its cached name and tier are still dropped so they are recomputed.
         */
        fun setSlot(slot: Int, stack: ItemStack) {
            val row = slot / 9
            val offset = slot % 9

            if (row < rows.size) {
                rows[row].inventory.setItemDirect(offset, stack)
            }

            searchableNames.remove(slot)
            slotTiers.remove(slot)
        }

        /**
         * The decoded tier is computed once per slot and reused until setSlot clears it.
         */
        fun getSlotTier(slot: Int, stack: ItemStack, level: Level?): Int {
            return slotTiers.getOrPut(slot) { decodeTier(stack, level) }
        }

        fun getSearchableNames(slot: Int, stack: ItemStack, level: Level?): List<String> {
            return searchableNames.getOrPut(slot) { buildSearchableNames(stack, level) }
        }
    }

    /**
     * Equality ignores stack count. The hash combines item and components, which agrees with that
     * equality.
     */
    private class ItemStackKey(private val stack: ItemStack) {
        override fun equals(other: Any?): Boolean {
            return other is ItemStackKey && ItemStack.isSameItemSameComponents(stack, other.stack)
        }

        override fun hashCode(): Int {
            return stack.item.hashCode() xor stack.components.hashCode()
        }
    }

    /**
     * Each row owns a detached inventory sized to its slot count, filled only through setSlot.
     */
    private class PatternRow(val blockId: Long, val offset: Int, val slotCount: Int) {
        val inventory: AppEngInternalInventory = AppEngInternalInventory(null, slotCount)
    }

    companion object {
        private val BG_TEXTURE = ResourceLocation.fromNamespaceAndPath("ae2", "textures/guis/crafter_pattern.png")
        private val SEARCH_SPLIT = Regex("\\s+")
        private val EMPTY_ROW_FIRST = Rect2i(0, 203, 160, 16)
        private val EMPTY_ROW_REST = Rect2i(0, 219, 160, 18)

        /**
         * ARGB values; the high byte sets the overlay transparency.
         */
        private const val TIER_ADVANCED_COLOR = 0xAA55CCFF.toInt()
        private const val TIER_ELITE_COLOR = 0xAABB66FF.toInt()
        private const val TIER_ULTIMATE_COLOR = 0xAAFFCC00.toInt()

        private const val SEARCH_MATCH_COLOR = 0x8A00FF00.toInt()
        private const val SEARCH_DIM_COLOR = 0x6A000000

        /**
         * Gives lowercase display names of every output and of the first possible input of each
         * input. Anything that is not an encoded pattern, or fails to decode, gives no names and
         * so never matches.
         */
        private fun buildSearchableNames(stack: ItemStack, level: Level?): List<String> {
            if (stack.isEmpty) return emptyList()
            if (stack.item !is EncodedPatternItem) return emptyList()

            // An output or input whose key or display name is null is skipped rather than ending
            // the list.
            val pattern = PatternDetailsHelper.decodePattern(stack, level) ?: return emptyList()
            val result = mutableListOf<String>()

            for (output in pattern.outputs) {
                val key = output.what() ?: continue
                val name = key.displayName ?: continue
                result.add(name.string.lowercase(Locale.ROOT))
            }

            for (input in pattern.inputs) {
                val possibleInputs = input.possibleInputs
                if (possibleInputs.isNotEmpty()) {
                    val key = possibleInputs[0].what() ?: continue
                    val name = key.displayName ?: continue
                    result.add(name.string.lowercase(Locale.ROOT))
                }
            }

            return result
        }

        /**
         * Grid size 5 maps to tier 0, 7 to 1 and 9 to 2. A missing level, an empty stack or any
         * other pattern gives -1.
         */
        private fun decodeTier(stack: ItemStack, level: Level?): Int {
            if (stack.isEmpty || level == null) return -1
            val pattern = PatternDetailsHelper.decodePattern(stack, level)
            if (pattern is ExtendedCraftingPattern) {
                return when (pattern.gridSize) {
                    5 -> 0
                    7 -> 1
                    9 -> 2
                    else -> -1
                }
            }
            return -1
        }
    }
}
