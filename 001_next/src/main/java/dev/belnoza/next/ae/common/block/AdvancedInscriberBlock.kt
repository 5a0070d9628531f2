/*
 * A block whose use opens the advanced inscriber menu for its block entity. BaseMenuBlock calls
 * openGui only on the server, after any held-item check has passed.
 */
package dev.belnoza.next.ae.common.block

import appeng.menu.MenuOpener
import appeng.menu.locator.MenuLocators
import dev.belnoza.next.ae.common.blockentity.AdvancedInscriberBlockEntity
import dev.belnoza.next.ae.common.menu.AdvancedInscriberMenu
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.state.BlockBehaviour

class AdvancedInscriberBlock(props: BlockBehaviour.Properties) : BaseMenuBlock<AdvancedInscriberBlockEntity>(props) {
    override fun openGui(tile: AdvancedInscriberBlockEntity, p: Player) {
        MenuOpener.open(AdvancedInscriberMenu.TYPE, p, MenuLocators.forBlockEntity(tile))
    }
}
