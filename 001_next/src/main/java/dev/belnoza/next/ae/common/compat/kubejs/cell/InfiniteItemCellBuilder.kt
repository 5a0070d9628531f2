/*
 * Builds infinite item cells by creating a CreativeItemCellItem from this builder's item
 * properties and the stored item's id.
 */
package dev.belnoza.next.ae.common.compat.kubejs.cell

import dev.latvian.mods.kubejs.item.ItemBuilder
import dev.belnoza.next.ae.common.item.CreativeItemCellItem
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item

class InfiniteItemCellBuilder(id: ResourceLocation, private val itemId: ResourceLocation) : ItemBuilder(id) {
    override fun createObject(): Item = CreativeItemCellItem(createItemProperties(), itemId)
}
