/*
 * Connects an advanced inscriber block entity to the shared machine menu. It registers three input
 * slots and one output slot under semantics the screen uses for layout, and it takes progress and
 * energy syncing from AbstractMachineMenu. TYPE is built with MenuTypeBuilder, which resolves the
 * host block entity when the menu opens.
 */
package dev.belnoza.next.ae.common.menu

import appeng.menu.SlotSemantics
import appeng.menu.implementations.MenuTypeBuilder
import appeng.menu.implementations.MenuTypeBuilder.MenuFactory
import appeng.menu.slot.AppEngSlot
import appeng.menu.slot.OutputSlot

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.blockentity.AdvancedInscriberBlockEntity
import dev.belnoza.next.ae.common.registry.ModSlotSemantics

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType

class AdvancedInscriberMenu(
    id: Int,
    playerInv: Inventory,
    host: AdvancedInscriberBlockEntity
) : AbstractMachineMenu<AdvancedInscriberBlockEntity>(TYPE, id, playerInv, host) {

    override fun setupConfig() {
        // Input inventory indices 0, 1 and 2 map in order to INPUT_1, INPUT_2 and INPUT_3.
        addSlot(AppEngSlot(host.inputInventory, 0), ModSlotSemantics.INPUT_1)
        addSlot(AppEngSlot(host.inputInventory, 1), ModSlotSemantics.INPUT_2)
        addSlot(AppEngSlot(host.inputInventory, 2), ModSlotSemantics.INPUT_3)
        // An output slot over index 0 of the output inventory, with no background icon; players
        // take from it and cannot insert.
        addSlot(OutputSlot(host.outputInventory, 0, null), SlotSemantics.MACHINE_OUTPUT)
    }

    companion object {
        /**
         * Creates the type without registering it, under the advanced_inscriber id.
         */
        val TYPE: MenuType<AdvancedInscriberMenu> = MenuTypeBuilder.create(MenuFactory { id, playerInv, host -> 
            AdvancedInscriberMenu(id, playerInv, host) 
        }, AdvancedInscriberBlockEntity::class.java)
            .buildUnregistered(NextAE.rl("advanced_inscriber"))
    }
}
