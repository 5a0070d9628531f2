/*
 * Sets up the shared crafting machine as an advanced inscriber with three input slots, one output
 * slot and the advanced inscriber recipe type. It uses the registered block entity type and block.
 */
package dev.belnoza.next.ae.common.blockentity

import dev.belnoza.next.ae.common.registry.ModBlockEntities
import dev.belnoza.next.ae.common.registry.ModBlocks
import dev.belnoza.next.ae.common.registry.ModRecipes

import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

class AdvancedInscriberBlockEntity(
    blockEntityType: BlockEntityType<*>,
    pos: BlockPos,
    state: BlockState
) : AbstractCraftingBlockEntity(
    ModBlockEntities.INSTANCE.getADVANCED_INSCRIBER().get(), pos, state, ModBlocks.ADVANCED_INSCRIBER.get(), 3, 1, ModRecipes.ADVANCED_INSCRIBER.getType()
) {
    /**
     * Replaces the generic base name with this machine's own translated name.
     */
    override fun getName(): Component {
        return Component.translatable("block.example_ae.advanced_inscriber")
    }
}
