/*
 * A read-only slot at fixed screen coordinates that also carries a blockId and patternSlot. When
 * it holds an encoded pattern with a non-empty output, it shows that output. For any other item,
 * or an empty output, it shows the normal stack.
 */
package dev.belnoza.next.ae.client.screen.widget

import appeng.crafting.pattern.EncodedPatternItem
import appeng.menu.slot.AppEngSlot
import appeng.util.inv.AppEngInternalInventory
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack

class CrafterSlot(
    inventory: AppEngInternalInventory,
    slotIndex: Int,
    val blockId: Long,
    val patternSlot: Int,
    slotX: Int,
    slotY: Int,
) : AppEngSlot(inventory, slotIndex) {
    init {
        x = slotX
        y = slotY
    }

    fun getActualSlot(): Int = patternSlot

    override fun getDisplayStack(): ItemStack {
        val stack = item
        val pattern = stack.item as? EncodedPatternItem ?: return super.getDisplayStack()
        val output = pattern.getOutput(stack)
        return if (output.isEmpty) super.getDisplayStack() else output
    }

    /**
     * Both placing and taking are refused, so the slot only displays.
     */
    override fun mayPlace(stack: ItemStack): Boolean = false

    override fun mayPickup(player: Player): Boolean = false
}
