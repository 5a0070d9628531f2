/*
 * Lets KubeJS item definitions create a CreativeChemicalCellItem. createObject builds the cell
 * from the builder's item properties and the chemical id passed at construction.
 */
package dev.belnoza.next.ae.common.compat.appliedmekanistics

import dev.latvian.mods.kubejs.item.ItemBuilder

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item

class InfiniteChemicalCellBuilder(
    id: ResourceLocation,
    private val chemicalId: ResourceLocation
) : ItemBuilder(id) {
    override fun createObject(): Item {
        return CreativeChemicalCellItem(
            createItemProperties(),
            chemicalId
        )
    }
}
