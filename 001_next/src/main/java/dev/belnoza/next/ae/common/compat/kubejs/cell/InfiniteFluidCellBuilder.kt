/*
 * Builds infinite fluid cells: when KubeJS creates the item, it makes a CreativeFluidCellItem from
 * this builder's item properties and the stored fluid id.
 */
package dev.belnoza.next.ae.common.compat.kubejs.cell

import dev.latvian.mods.kubejs.item.ItemBuilder
import dev.belnoza.next.ae.common.item.CreativeFluidCellItem
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item

class InfiniteFluidCellBuilder(id: ResourceLocation, private val fluidId: ResourceLocation) : ItemBuilder(id) {
    override fun createObject(): Item = CreativeFluidCellItem(createItemProperties(), fluidId)
}
