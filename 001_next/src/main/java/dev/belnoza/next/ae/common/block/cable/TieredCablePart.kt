/*
 * A smart cable part bound to one CableTier that reports that tier's capacity as its IGridCapacity
 * and, when recoloured, swaps itself for the same-tier cable item of the new colour.
 */
package dev.belnoza.next.ae.common.block.cable

import appeng.api.util.AEColor
import appeng.items.parts.ColoredPartItem
import appeng.parts.networking.SmartCablePart

import dev.belnoza.next.ae.common.registry.ModItems

import net.minecraft.world.entity.player.Player

class TieredCablePart(partItem: ColoredPartItem<*>, val tier: CableTier) : SmartCablePart(partItem), IGridCapacity {

    override fun changeColor(newColor: AEColor, who: Player): Boolean {
        // Recolouring to the current colour reports no change, and the client only reports success
        // without changing anything.
        if (cableColor == newColor) {
            return false
        }

        if (isClientSide) {
            return true
        }

        // After the item swap, the grid colour is set from cableColor, then the host is told to
        // refresh, resync and save.
        partItem = ModItems.cable(tier, newColor).get()

        getMainNode().setGridColor(cableColor)
        getHost().partChanged()
        getHost().markForUpdate()
        getHost().markForSave()

        return true
    }

    override fun getCapacity(): Int = tier.capacity
}
