/*
 * Runs a 5x5 crafting table whose grid is matched against extended shaped recipes on the server.
 * The result goes into slot 0 and is pushed to the client with a slot packet. Leftover grid items
 * go back to the player when the menu closes. Slot order is fixed: result 0, grid 1–25, main
 * inventory 26–52, hotbar 53–61. quickMoveStack depends on these ranges.
 */
package dev.belnoza.next.ae.common.menu

import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe
import dev.belnoza.next.ae.common.registry.ModBlocks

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
import net.minecraft.world.level.Level
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension

class AdvancedCraftingTableMenu(
    containerId: Int,
    private val playerInventory: Inventory,
    private val access: ContainerLevelAccess
) : AbstractContainerMenu(TYPE, containerId) {

    // A 5x5 grid = 25 input slots
    private val craftSlots: CraftingContainer = TransientCraftingContainer(this, SIDE, SIDE)
    /**
     * A single slot that holds the crafted output and records which recipe produced it.
     */
    private val resultSlots: ResultContainer = ResultContainer()
    private val player: Player = playerInventory.player

    init {
        // Result slot
        addSlot(ExtendedCraftingResultSlot(player, craftSlots, resultSlots, 0, RESULT_X, RESULT_Y))

        // 5x5 Crafting Grid
        for (row in 0 until SIDE) {
            for (col in 0 until SIDE) {
                // Grid container index is col + row * 5, so row 2, col 3 is container index 13 and
                // menu slot 14.
                addSlot(Slot(craftSlots, col + row * SIDE, GRID_X + col * 18, GRID_Y + row * 18))
            }
        }

        // Player Inventory (3 rows)
        for (row in 0 until 3) {
            for (col in 0 until 9) {
                // Container indices 0–8 are the hotbar, so the main rows start at 9.
                addSlot(Slot(playerInventory, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18))
            }
        }

        // Hotbar
        for (col in 0 until 9) {
            // The hotbar sits 58 pixels below the top main row: three 18-pixel rows plus a 4-pixel
            // gap.
            addSlot(Slot(playerInventory, col, INV_X + col * 18, INV_Y + 58))
        }
    }

    override fun stillValid(player: Player) = 
        stillValid(access, player, ModBlocks.ADVANCED_CRAFTING_TABLE.get())

    override fun slotsChanged(container: Container) {
        // Called when the grid changes. Client menus use the NULL access, where execute does
        // nothing, so only the server recomputes the result.
        access.execute { level, _ -> updateResult(level) }
    }

    /**
     * Keeps double-click gathering from pulling items out of the result slot.
     */
    override fun canTakeItemForPickAll(stack: ItemStack, slot: Slot) =
        slot.container != resultSlots && super.canTakeItemForPickAll(stack, slot)

    override fun removed(player: Player) {
        super.removed(player)
        // Gives the grid contents back to the player so closing the menu does not destroy them.
        access.execute { _, _ -> clearContainer(player, craftSlots) }
    }

    /**
     * Shift-click routing: the result goes to the inventory and hotbar, filling from the end.
     * Inventory items go into the grid, and grid items go back to the inventory. Returning EMPTY
     * tells the caller that nothing more can move.
     */
    override fun quickMoveStack(player: Player, index: Int): ItemStack {
        val mainInvStart = 1 + SIDE * SIDE
        val mainInvEnd = mainInvStart + 36

        val slot = slots[index]
        if (!slot.hasItem()) return ItemStack.EMPTY

        val moving = slot.item
        val copy = moving.copy()

        if (index == 0) {
            // Fires crafting side effects before the stack leaves the result slot.
            access.execute { level, _ -> moving.item.onCraftedBy(moving, level, player) }
            if (!moveItemStackTo(moving, mainInvStart, mainInvEnd, true)) return ItemStack.EMPTY
            // Passes the original and remaining counts so the slot can account for the amount
            // crafted.
            slot.onQuickCraft(moving, copy)
        } else if (index in mainInvStart until mainInvEnd) {
            if (!moveItemStackTo(moving, 1, mainInvStart, false)) return ItemStack.EMPTY
        } else {
            if (!moveItemStackTo(moving, mainInvStart, mainInvEnd, false)) return ItemStack.EMPTY
        }

        if (moving.isEmpty) {
            slot.setByPlayer(ItemStack.EMPTY)
        } else {
            slot.setChanged()
        }

        // If no item moved, returning EMPTY stops repeated shift-click attempts.
        if (moving.count == copy.count) return ItemStack.EMPTY
        slot.onTake(player, moving)
        // Any part of the crafted stack that did not fit is dropped at the player.
        if (index == 0) player.drop(moving, false)

        return copy
    }

    private fun updateResult(level: Level) {
        // Only the server computes results; the client learns the outcome from the packet below.
        if (!level.isClientSide && player is ServerPlayer) {
            val input = craftSlots.asCraftInput()
            var result = ItemStack.EMPTY

            // Look up a matching extended shaped recipe for the 5x5 grid
            val recipe = ExtendedCraftingShapedRecipe.findMatchingRecipe(level, input, SIDE, SIDE)
            
            // setRecipeUsed can refuse the recipe for this player, and then the result stays
            // empty.
            if (recipe != null && resultSlots.setRecipeUsed(level, player, recipe)) {
                val assembled = recipe.value.assemble(input, level.registryAccess())
                // Items from disabled features are never offered as output.
                if (assembled.isItemEnabled(level.enabledFeatures())) {
                    result = assembled
                }
            }

            resultSlots.setItem(0, result)
            // Records what the client now holds, so the normal change broadcast does not resend
            // slot 0.
            setRemoteSlot(0, result)
            player.connection.send(
                ClientboundContainerSetSlotPacket(containerId, incrementStateId(), 0, result)
            )
        }
    }

    companion object {
        private const val SIDE = 5
        private const val GRID_X = 14
        private const val GRID_Y = 18
        private const val RESULT_X = 142
        private const val RESULT_Y = 53
        private const val INV_X = 8
        private const val INV_Y = 124

        /**
         * The client-side factory has no world position, so it uses ContainerLevelAccess.NULL and
         * ignores the extra buffer.
         */
        val TYPE: MenuType<AdvancedCraftingTableMenu> = IMenuTypeExtension.create { containerId, inv, _ ->
            AdvancedCraftingTableMenu(containerId, inv, ContainerLevelAccess.NULL)
        }
    }
}
