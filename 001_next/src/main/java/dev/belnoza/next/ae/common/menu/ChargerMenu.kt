/*
 * Presents a charger block entity as a machine menu with one input slot and one output slot, and
 * inherits progress and energy syncing from AbstractMachineMenu. Its TYPE is built with
 * MenuTypeBuilder for ChargerBlockEntity under the charger id.
 */
package dev.belnoza.next.ae.common.menu

import appeng.menu.SlotSemantics
import appeng.menu.implementations.MenuTypeBuilder
import appeng.menu.implementations.MenuTypeBuilder.MenuFactory
import appeng.menu.slot.AppEngSlot
import appeng.menu.slot.OutputSlot

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.blockentity.ChargerBlockEntity
import dev.belnoza.next.ae.common.registry.ModSlotSemantics

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType

/**
 * Menu for the Charger machine.
 */
class ChargerMenu(
    id: Int,
    playerInv: Inventory,
    host: ChargerBlockEntity
) : AbstractMachineMenu<ChargerBlockEntity>(TYPE, id, playerInv, host) {

    override fun setupConfig() {
        // The single input is index 0 of the host's input inventory, tagged INPUT_1.
        addSlot(AppEngSlot(host.inputInventory, 0), ModSlotSemantics.INPUT_1)
        // Output comes from index 0 of the output inventory; players can only take from it.
        addSlot(OutputSlot(host.outputInventory, 0, null), SlotSemantics.MACHINE_OUTPUT)
    }

    companion object {
        val TYPE: MenuType<ChargerMenu> = MenuTypeBuilder.create(MenuFactory { id, playerInv, host -> 
            ChargerMenu(id, playerInv, host) 
        }, ChargerBlockEntity::class.java)
            .buildUnregistered(NextAE.rl("charger"))
    }
}
