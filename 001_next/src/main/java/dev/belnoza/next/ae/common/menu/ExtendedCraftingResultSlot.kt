/*
 * Finishes a craft taken from the extended crafting result slot. It re-finds the
 * ExtendedCraftingShapedRecipe that matches the current grid and takes one item from every
 * occupied cell of the recipe's area. Each remaining item then goes back into the grid, into the
 * player's inventory, or onto the ground. The grid is read as a positioned input, so the recipe
 * sees the trimmed area while the loops map back to real container slots through the left and top
 * offsets.
 */
package dev.belnoza.next.ae.common.menu

import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe

import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.CraftingContainer
import net.minecraft.world.inventory.ResultContainer
import net.minecraft.world.inventory.ResultSlot
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.common.CommonHooks

/**
 * ResultSlot variant that consumes the grid and places remaining items
 * according to the matching [ExtendedCraftingShapedRecipe].
 */
class ExtendedCraftingResultSlot(
    player: Player,
    private val craftSlots: CraftingContainer,
    container: ResultContainer,
    slot: Int,
    x: Int,
    y: Int,
) : ResultSlot(player, craftSlots, container, slot, x, y) {

    override fun onTake(player: Player, stack: ItemStack) {
        checkTakeAchievements(stack)

        val posInput = craftSlots.asPositionedCraftInput()
        val craftInput = posInput.input()
        val left = posInput.left()
        val top  = posInput.top()

        val recipe = ExtendedCraftingShapedRecipe.findMatchingRecipe(
            player.level(), craftInput, craftSlots.width, craftSlots.height
        )

        if (recipe != null) {
            // The crafting player is set only around getRemainingItems and is cleared right after,
            // so hooks that read it see this player during the remainder calculation.
            CommonHooks.setCraftingPlayer(player)
            val remainingItems = recipe.value()
                .getRemainingItems(craftInput)
            CommonHooks.setCraftingPlayer(null)

            for (gridY in 0 until craftInput.height()) {
                for (gridX in 0 until craftInput.width()) {
                    // Maps a cell of the trimmed input to its container slot: with left 2, top 1
                    // and a 9-wide grid, cell (0,0) is slot 2 + 1*9 = 11.
                    val slotIdx = gridX + left + (gridY + top) * craftSlots.width
                    var invStack = craftSlots.getItem(slotIdx)

                    if (!invStack.isEmpty) {
                        craftSlots.removeItem(slotIdx, 1)
                        invStack = craftSlots.getItem(slotIdx)
                    }

                    // Remainders are indexed over the trimmed input, not the full grid. An emptied
                    // cell takes the remainder, a matching stack is merged into it, and anything
                    // else goes to the inventory or is dropped when that is full.
                    val remainder = remainingItems[gridX + gridY * craftInput.width()]
                    if (!remainder.isEmpty) {
                        if (invStack.isEmpty) {
                            craftSlots.setItem(slotIdx, remainder)
                        } else if (ItemStack.isSameItemSameComponents(invStack, remainder)) {
                            remainder.grow(invStack.count)
                            craftSlots.setItem(slotIdx, remainder)
                        } else if (!player.inventory.add(remainder)) {
                            player.drop(remainder, false)
                        }
                    }
                }
            }
        }
    }
}
