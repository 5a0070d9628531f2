/*
 * Backs a 9x9 crafting table screen. Slot 0 is the result, slots 1-81 are the grid, 82-108 are the
 * main inventory and 109-117 the hotbar. Any grid change calls slotsChanged, which on the server
 * looks up an ExtendedCraftingShapedRecipe and sends the result slot to the client right away.
 * Shift-clicks move stacks between the result, grid and inventory ranges. Closing the menu hands
 * the grid contents back to the player.
 */
package dev.belnoza.next.ae.common.menu

import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe
import dev.belnoza.next.ae.common.registry.ModBlocks
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.Container
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.ContainerLevelAccess
import net.minecraft.world.inventory.CraftingContainer
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.inventory.ResultContainer
import net.minecraft.world.inventory.Slot
import net.minecraft.world.inventory.TransientCraftingContainer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.RecipeHolder
import net.minecraft.world.level.Level
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension

class PerfectCraftingTableMenu(
    containerId: Int,
    private val playerInventory: Inventory,
    private val access: ContainerLevelAccess,
) : AbstractContainerMenu(TYPE, containerId) {

    /**
     * The grid holds this menu as its owner, so edits to the grid reach slotsChanged.
     */
    private val craftSlots: CraftingContainer = TransientCraftingContainer(this, SIDE, SIDE)
    private val resultSlots: ResultContainer  = ResultContainer()
    private val player: Player                = playerInventory.player

    init {
        // Added first so it gets index 0, which quickMoveStack and updateResult rely on.
        addSlot(ExtendedCraftingResultSlot(player, craftSlots, resultSlots, 0, RESULT_X, RESULT_Y))

        for (row in 0 until SIDE)
            for (col in 0 until SIDE)
                // Slots 1-81 in row-major order, 18 px apart, so column 8 of row 0 sits at x = 8 +
                // 8*18 = 152.
                addSlot(Slot(craftSlots, col + row * SIDE, GRID_X + col * GRID_Y, GRID_Y + row * GRID_Y))

        for (row in 0..2)
            for (col in 0..8)
                // Inventory indices 9-35 are the three main rows, added after the grid as menu
                // slots 82-108.
                addSlot(Slot(playerInventory, col + row * 9 + 9, INV_X + col * GRID_Y, INV_Y + row * GRID_Y))
        for (col in 0..8)
            // The hotbar is inventory 0-8 (menu slots 109-117). y = 254 is 196 + 3*18 + 4, a small
            // gap below the main rows.
            addSlot(Slot(playerInventory, col, INV_X + col * GRID_Y, 254))
    }

    override fun slotsChanged(container: Container) {
        // The client menu is built with ContainerLevelAccess.NULL, which never runs this block, so
        // only the server computes results.
        access.execute { level, _ -> updateResult(level) }
    }

    private fun updateResult(level: Level) {
        if (level.isClientSide || player !is ServerPlayer) return
        val craftInput = craftSlots.asCraftInput()
        var result = ItemStack.EMPTY
        val holder: RecipeHolder<ExtendedCraftingShapedRecipe>? =
            ExtendedCraftingShapedRecipe.findMatchingRecipe(level, craftInput, SIDE, SIDE)
        // setRecipeUsed also checks that the player may use this recipe. If it fails, the slot is
        // cleared.
        if (holder != null && resultSlots.setRecipeUsed(level, player, holder)) {
            val assembled = holder.value().assemble(craftInput, level.registryAccess())
            if (assembled.isItemEnabled(level.enabledFeatures())) result = assembled
        }
        resultSlots.setItem(0, result)
        // Recording the value as already synced keeps broadcastChanges from sending it a second
        // time after the explicit packet below.
        setRemoteSlot(0, result)
        player.connection.send(ClientboundContainerSetSlotPacket(containerId, incrementStateId(), 0, result))
    }

    override fun quickMoveStack(player: Player, index: Int): ItemStack {
        // 1 + 81 = 82 is the first inventory slot, and playerEnd = 118 is one past the last hotbar
        // slot.
        val playerStart = SIDE * SIDE + 1
        val playerEnd = playerStart + 36
        val slot = slots[index]
        if (!slot.hasItem()) return ItemStack.EMPTY
        var stack = slot.item
        val original = stack.copy()

        when (index) {
            0 -> {
                access.execute { level, _ -> stack.item.onCraftedBy(stack, level, player) }
                // Reverse order fills from slot 117 back, so the hotbar is tried first.
                if (!moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY
                slot.onQuickCraft(stack, original)
            }
            in playerStart until playerEnd -> {
                // Inventory stacks go into the grid, slots 1-81.
                if (!moveItemStackTo(stack, 1, playerStart, false)) return ItemStack.EMPTY
            }
            else -> {
                // Only grid slots reach here, and they go back to the inventory.
                if (!moveItemStackTo(stack, playerStart, playerEnd, false)) return ItemStack.EMPTY
            }
        }
        when {
            stack.isEmpty -> slot.setByPlayer(ItemStack.EMPTY)
            else          -> slot.setChanged()
        }
        // Returning EMPTY when nothing moved stops the caller's repeated shift-click loop.
        if (stack.count == original.count) return ItemStack.EMPTY
        slot.onTake(player, stack)
        // Whatever is still left of the crafted stack after moving is dropped at the player.
        if (index == 0) player.drop(stack, false)
        return original
    }

    override fun canTakeItemForPickAll(stack: ItemStack, slot: Slot): Boolean =
        slot.container !== resultSlots && super.canTakeItemForPickAll(stack, slot)

    override fun stillValid(player: Player): Boolean =
        stillValid(access, player, ModBlocks.PERFECT_CRAFTING_TABLE.get())

    override fun removed(player: Player) {
        super.removed(player)
        // Runs only when a level is present, so grid items are returned once, on the server.
        access.execute { _, _ -> clearContainer(player, craftSlots) }
    }

    companion object {
        /**
         * The grid is SIDE x SIDE, so 81 slots.
         */
        private const val SIDE = 9
        private const val GRID_X = 8
        private const val GRID_Y = 18
        private const val RESULT_X = 206
        private const val RESULT_Y = 89
        private const val INV_X = 39
        private const val INV_Y = 196

        val TYPE: MenuType<PerfectCraftingTableMenu> =
            IMenuTypeExtension.create { cid, inv, _ ->
                PerfectCraftingTableMenu(cid, inv, ContainerLevelAccess.NULL)
            }
    }
}
