/*
 * A block whose use opens the charger menu for its block entity through AE2's menu opener, on the
 * server only.
 */
package dev.belnoza.next.ae.common.block

import appeng.menu.MenuOpener
import appeng.menu.locator.MenuLocators
import dev.belnoza.next.ae.common.blockentity.ChargerBlockEntity
import dev.belnoza.next.ae.common.menu.ChargerMenu
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.block.state.BlockBehaviour

class ChargerBlock(props: BlockBehaviour.Properties) : BaseMenuBlock<ChargerBlockEntity>(props) {
    override fun openGui(tile: ChargerBlockEntity, p: Player) {
        MenuOpener.open(ChargerMenu.TYPE, p, MenuLocators.forBlockEntity(tile))
    }
}
