/*
 * Registers infinite storage cells as items from scripts. Each public function builds the matching
 * cell builder from a cell id and the id of the stored item, fluid or chemical. It then passes the
 * builder to register and returns it so the script can keep configuring it. The functions are
 * static so the plugin can copy them off the wrapped class.
 */
package dev.belnoza.next.ae.common.compat.kubejs

import dev.latvian.mods.kubejs.item.ItemBuilder
import dev.latvian.mods.kubejs.registry.RegistryKubeEvent
import dev.latvian.mods.kubejs.script.SourceLine
import dev.latvian.mods.kubejs.util.KubeResourceLocation
import dev.latvian.mods.rhino.Context
import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.compat.appliedmekanistics.InfiniteChemicalCellBuilder
import dev.belnoza.next.ae.common.compat.kubejs.cell.InfiniteFluidCellBuilder
import dev.belnoza.next.ae.common.compat.kubejs.cell.InfiniteItemCellBuilder
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item

object InfiniteCellBindings {

    @JvmStatic
    fun infiniteChemicalCell(
        context: Context,
        event: RegistryKubeEvent<Item>,
        id: KubeResourceLocation,
        chemicalId: KubeResourceLocation,
    ): ItemBuilder =
        register(context, event, InfiniteChemicalCellBuilder(cellId(id), chemicalId.wrapped()))

    @JvmStatic
    fun infiniteItemCell(context: Context, event: RegistryKubeEvent<Item>, id: KubeResourceLocation, itemId: KubeResourceLocation): ItemBuilder =
        register(context, event, InfiniteItemCellBuilder(cellId(id), itemId.wrapped()))

    @JvmStatic
    fun infiniteFluidCell(context: Context, event: RegistryKubeEvent<Item>, id: KubeResourceLocation, fluidId: KubeResourceLocation): ItemBuilder =
        register(context, event, InfiniteFluidCellBuilder(cellId(id), fluidId.wrapped()))

    /**
     * Keeps only the path of the script's id and passes it to NextAE.rl, so any namespace is
     * dropped: "foo:steel_cell" and "bar:steel_cell" give the same id.
     */
    private fun cellId(id: KubeResourceLocation): ResourceLocation = NextAE.rl(id.wrapped().path)

    private fun <T : ItemBuilder> register(
        context: Context,
        event: RegistryKubeEvent<Item>,
        builder: T,
    ): T {
        // The script line is taken from the context so builder errors point back to the calling
        // script. The builder goes into both the item registry and the event's created list, and
        // keeps its concrete type T.
        builder.sourceLine = SourceLine.of(context)
        event.add(Registries.ITEM, builder)
        event.created.add(builder)
        return builder
    }
}
