/*
 * A 7×7 crafting table menu whose result slot is recomputed on the server from
 * ExtendedCraftingShapedRecipe whenever the grid changes. Menu indices are 0 for the result, 1–49
 * for the grid row by row, 50–76 for the main inventory and 77–85 for the hotbar, and
 * quickMoveStack depends on that order. The client-side instance uses ContainerLevelAccess.NULL,
 * so access.execute does nothing there. That leaves computing the result and returning grid items
 * entirely to the server.
 */
package dev.belnoza.next.ae.common.menu

import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe
import dev.belnoza.next.ae.common.registry.ModBlocks

import net.minecraft.network.RegistryFriendlyByteBuf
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
import net.minecraft.world.level.Level
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension

class EliteCraftingTableMenu : AbstractContainerMenu {

    private val access: ContainerLevelAccess
    private val playerInventory: Inventory
    /**
     * Passing this menu lets grid changes call slotsChanged, which triggers recomputation.
     */
    private val craftSlots: CraftingContainer = TransientCraftingContainer(this, SIDE, SIDE)
    private val resultSlots: ResultContainer = ResultContainer()
    private val player: Player

    constructor(containerId: Int, playerInventory: Inventory, access: ContainerLevelAccess)
        : super(TYPE, containerId) {
        this.access = access
        this.playerInventory = playerInventory
        this.player = playerInventory.player
        // Added first so the result slot gets menu index 0.
        addSlot(ExtendedCraftingResultSlot(player, craftSlots, resultSlots, 0, RESULT_X, RESULT_Y))
        for (y in 0 until SIDE) {
            for (x in 0 until SIDE) {
                // Container index is x + y * 7 with 18-pixel spacing; x=2, y=1 gives container
                // slot 9, which is menu index 10.
                addSlot(Slot(craftSlots, x + y * SIDE, GRID_X + x * 18, GRID_Y + y * 18))
            }
        }
        for (row in 0 until 3) {
            for (col in 0 until 9) {
                // Player container slots 9–35 are the main inventory rows. The hotbar's slots 0–8
                // follow at a fixed y of 218.
                addSlot(Slot(playerInventory, 9 + col + row * 9, INV_X + col * 18, INV_Y + row * 18))
            }
        }
        for (col in 0 until 9) {
            addSlot(Slot(playerInventory, col, INV_X + col * 18, 218))
        }
    }

    companion object {
        val TYPE: MenuType<EliteCraftingTableMenu> = IMenuTypeExtension.create { containerId, inv, _: RegistryFriendlyByteBuf ->
            EliteCraftingTableMenu(containerId, inv, ContainerLevelAccess.NULL)
        }

        private const val SIDE = 7
        private const val GRID_X = 8
        private const val GRID_Y = 18
        private const val RESULT_X = 172
        private const val RESULT_Y = 71
        private const val INV_X = 20
        private const val INV_Y = 160
    }

    override fun slotsChanged(container: Container) {
        // Does nothing on the client because access is NULL there.
        access.execute { level, _ -> updateResult(level) }
    }

    override fun canTakeItemForPickAll(stack: ItemStack, slot: Slot): Boolean
        = slot.container != resultSlots && super.canTakeItemForPickAll(stack, slot)

    override fun removed(player: Player) {
        super.removed(player)
        // On the server, the items left in the grid go back to the player when the menu closes.
        access.execute { _, _ -> clearContainer(player, craftSlots) }
    }

    override fun quickMoveStack(player: Player, index: Int): ItemStack {
        // Slot 0 is the result, 1..49 the crafting grid, then 36 player inventory slots
        val playerStart = 50
        val playerEnd = playerStart + 36
        val slot = slots[index]
        if (!slot.hasItem()) return ItemStack.EMPTY
        val stack = slot.item
        val original = stack.copy()
        // A crafted result fills player slots from the end, and onQuickCraft credits the crafted
        // amount.
        if (index == 0) {
            access.execute { level, _ -> stack.item.onCraftedBy(stack, level, player) }
            if (!moveItemStackTo(stack, playerStart, playerEnd, true)) return ItemStack.EMPTY
            slot.onQuickCraft(stack, original)
        } else if (playerStart <= index && index < playerEnd) {
            // Items from the player inventory can only go into the grid, not the result slot.
            if (!moveItemStackTo(stack, 1, playerStart, false)) return ItemStack.EMPTY
        } else if (!moveItemStackTo(stack, playerStart, playerEnd, false)) return ItemStack.EMPTY
        if (stack.isEmpty) slot.setByPlayer(ItemStack.EMPTY) else slot.setChanged()
        // Returning empty when nothing moved is what ends the repeated quick-move loop.
        if (stack.count == original.count) return ItemStack.EMPTY
        slot.onTake(player, stack)
        // Whatever is left of the crafted stack after the move is dropped rather than kept in the
        // result slot.
        if (index == 0) player.drop(stack, false)
        return original
    }

    override fun stillValid(player: Player): Boolean
        = AbstractContainerMenu.stillValid(access, player, ModBlocks.ELITE_CRAFTING_TABLE.get())

    /**
     * Server-only. The result stays empty unless a recipe matches the 7×7 input, setRecipeUsed
     * allows it, and the assembled item is enabled. setRemoteSlot records the value sent, and the
     * explicit packet with a new state id pushes it to the client at once.
     */
    private fun updateResult(level: Level) {
        if (level.isClientSide) return
        if (player !is ServerPlayer) return
        val input = craftSlots.asCraftInput()
        var result = ItemStack.EMPTY
        val match = ExtendedCraftingShapedRecipe.findMatchingRecipe(level, input, SIDE, SIDE)
        if (match != null && resultSlots.setRecipeUsed(level, player, match)) {
            val recipe = match.value()
            val assembled = recipe.assemble(input, level.registryAccess())
            if (assembled.isItemEnabled(level.enabledFeatures())) result = assembled
        }
        resultSlots.setItem(0, result)
        setRemoteSlot(0, result)
        player.connection.send(ClientboundContainerSetSlotPacket(containerId, incrementStateId(), 0, result))
    }
}
