/*
 * Base menu for machines that craft over time: it copies a crafting block entity's processing
 * progress and network energy into synced fields so the client screen can draw progress and energy
 * bars. Each sync pass first recomputes these fields from the host, then lets the superclass send
 * whatever changed. getMaxProgress and getCurrentProgress expose the progress values through
 * IProgressProvider.
 */
package dev.belnoza.next.ae.common.menu

import appeng.menu.guisync.GuiSync
import appeng.menu.implementations.UpgradeableMenu
import appeng.menu.interfaces.IProgressProvider

import dev.belnoza.next.ae.common.blockentity.AbstractCraftingBlockEntity
import dev.belnoza.next.ae.common.logic.machine.IEnergyProvider

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType

abstract class AbstractMachineMenu<T : AbstractCraftingBlockEntity>(menuType: MenuType<*>, id: Int, playerInv: Inventory, host: T) :
	UpgradeableMenu<T>(menuType, id, playerInv, host), IProgressProvider, IEnergyProvider {

    /**
     * The GuiSync indices identify each field in sync packets, so they must not collide with other
     * synced fields of this menu.
     */
    @GuiSync(7)
    protected var maxProcessingTime: Int = 0
    @GuiSync(8)
    protected var processingTime: Int = 0
	@GuiSync(9)
	override var energy = 0
		protected set
	@GuiSync(10)
	override var maxEnergy = 0
		protected set

	init {
		maxProcessingTime = host.getMaxProcessingTime()
		// Holds -1 until the first sync pass fills in the real progress.
		processingTime = -1
	}

	abstract override fun setupConfig()

	override fun standardDetectAndSendChanges() {
		val grid = host.mainNode.grid
		if (this.isServerSide && grid != null) {
			// Scales the crafter's fractional progress to ticks, e.g. 0.5 of a 200-tick recipe
			// gives 100, truncated toward zero.
			processingTime = (host.recipeCrafter.getProcessingProgress() * host.getMaxProcessingTime()).toInt()
			// The stored network power is capped at the machine's own maximum, so a network
			// holding 50000 with a 10000 maximum reports 10000.
			energy = minOf(host.aeMaxPower, grid.energyService.storedPower.toDouble()).toInt()
			maxEnergy = host.aeMaxPower.toInt()
		}
		super.standardDetectAndSendChanges()
	}

	override fun getMaxProgress(): Int {
		return maxProcessingTime
	}

	override fun getCurrentProgress(): Int {
		return processingTime
	}
}
