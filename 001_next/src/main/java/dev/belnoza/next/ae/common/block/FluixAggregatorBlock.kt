/*
 * A block whose use opens the fluix aggregator menu for its block entity through AE2's menu
 * opener. The base class calls this only on the server.
 */
package dev.belnoza.next.ae.common.block

import appeng.menu.MenuOpener
import appeng.menu.locator.MenuLocators
import dev.belnoza.next.ae.common.blockentity.FluixAggregatorBlockEntity
import dev.belnoza.next.ae.common.menu.FluixAggregatorMenu
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.state.BlockBehaviour

class FluixAggregatorBlock(props: BlockBehaviour.Properties) : BaseMenuBlock<FluixAggregatorBlockEntity>(props) {
    override fun openGui(tile: FluixAggregatorBlockEntity, p: Player) {
        MenuOpener.open(FluixAggregatorMenu.TYPE, p, MenuLocators.forBlockEntity(tile))
    }
}
