/*
 * A multiblock member that holds patterns in 72 slots, each limited to one item. Pattern terminals
 * see the full inventory, while the exposed view only allows insertion. Every slot change is
 * passed with its new stack to the cluster's crafting service, then the block is saved. The slots
 * are stored under "patterns", dropped when the block is broken and cleared by clearContent.
 */
package dev.belnoza.next.ae.common.blockentity.massive

import appeng.api.implementations.blockentities.PatternContainerGroup
import appeng.api.inventories.InternalInventory
import appeng.api.networking.IGrid
import appeng.api.stacks.AEItemKey
import appeng.helpers.patternprovider.PatternContainer
import appeng.util.inv.AppEngInternalInventory
import appeng.util.inv.FilteredInternalInventory
import appeng.util.inv.InternalInventoryHost
import appeng.util.inv.filter.AEItemFilters
import dev.belnoza.next.ae.common.registry.ModBlocks
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

class PatternStorageBlockEntity(type: BlockEntityType<*>, pos: BlockPos, state: BlockState) :
    CrafterBlockEntity(type, pos, state),
    PatternContainer,
    InternalInventoryHost {

    companion object {
        const val PATTERN_SLOTS = 72
    }

    /**
     * This block is the host, so slot changes reach onChangeInventory; each slot holds at most one
     * item.
     */
    val patternInventory = AppEngInternalInventory(this, PATTERN_SLOTS, 1)
    /**
     * Insert-only view: items can be added but not extracted through it.
     */
    val exposedInventory: InternalInventory = FilteredInternalInventory(patternInventory, AEItemFilters.INSERT_ONLY)

    /**
     * Terminals get the unfiltered inventory, so players can remove patterns there.
     */
    override fun getTerminalPatternInventory(): InternalInventory = patternInventory

    override fun loadTag(data: CompoundTag, registries: HolderLookup.Provider) {
        super.loadTag(data, registries)
        patternInventory.readFromNBT(data, "patterns", registries)
    }

    override fun saveAdditional(data: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(data, registries)
        patternInventory.writeToNBT(data, "patterns", registries)
    }

    override fun onChangeInventory(inv: AppEngInternalInventory, slot: Int) {
        // With no cluster the change is not forwarded; it is only saved. The craftingService picks
        // it up when a cluster exists.
        cluster?.craftingService?.onSlotChanged(this, slot, inv.getStackInSlot(slot))
        saveChanges()
    }

    override fun saveChangedInventory(inv: AppEngInternalInventory) {
        saveChanges()
    }

    /**
     * Null until the grid node has been created.
     */
    override fun getGrid(): IGrid? = mainNode.node?.grid

    override fun getTerminalGroup(): PatternContainerGroup =
        PatternContainerGroup(
            AEItemKey.of(ModBlocks.MASSIVE_CRAFTER_PATTERN_STORAGE),
            customName ?: AEItemKey.of(ModBlocks.MASSIVE_CRAFTER_PATTERN_STORAGE).displayName,
            emptyList()
        )

    override fun addAdditionalDrops(level: Level, pos: BlockPos, drops: MutableList<ItemStack>) {
        super.addAdditionalDrops(level, pos, drops)
        for (i in 0 until patternInventory.size()) {
            val stack = patternInventory.getStackInSlot(i)
            // Empty slots are skipped, so only real patterns are dropped.
            if (!stack.isEmpty) drops.add(stack)
        }
    }

    override fun clearContent() {
        super.clearContent()
        patternInventory.clear()
    }
}
