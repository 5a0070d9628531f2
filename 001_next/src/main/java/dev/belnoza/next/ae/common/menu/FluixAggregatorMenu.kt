/*
 * Menu for the fluix aggregator block entity. setupConfig exposes three slots over the host's
 * input inventory and one over its output inventory, and the companion builds the menu type that
 * creates this menu from the host.
 */
package dev.belnoza.next.ae.common.menu

import appeng.menu.SlotSemantics
import appeng.menu.implementations.MenuTypeBuilder
import appeng.menu.slot.AppEngSlot
import appeng.menu.slot.OutputSlot

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.blockentity.FluixAggregatorBlockEntity
import dev.belnoza.next.ae.common.registry.ModSlotSemantics

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType

class FluixAggregatorMenu(id: Int, playerInv: Inventory, host: FluixAggregatorBlockEntity) :
    AbstractMachineMenu<FluixAggregatorBlockEntity>(TYPE, id, playerInv, host) {

    override fun setupConfig() {
        // Each input index gets its own semantic so the three slots can be placed separately; the
        // output is an OutputSlot over index 0 of the output inventory.
        addSlot(AppEngSlot(host.inputInventory, 0), ModSlotSemantics.INPUT_1)
        addSlot(AppEngSlot(host.inputInventory, 1), ModSlotSemantics.INPUT_2)
        addSlot(AppEngSlot(host.inputInventory, 2), ModSlotSemantics.INPUT_3)
        addSlot(OutputSlot(host.outputInventory, 0, null), SlotSemantics.MACHINE_OUTPUT)
    }

    companion object {
        val TYPE: MenuType<FluixAggregatorMenu> = MenuTypeBuilder
            .create<FluixAggregatorMenu, FluixAggregatorBlockEntity>(
                { id, playerInv, host -> FluixAggregatorMenu(id, playerInv, host) },
                FluixAggregatorBlockEntity::class.java,
            )
            .buildUnregistered(NextAE.rl("fluix_aggregator"))
    }
}
