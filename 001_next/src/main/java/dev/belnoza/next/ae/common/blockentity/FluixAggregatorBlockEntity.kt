/*
 * Binds the shared crafting base to the fluix aggregator's registered block entity type, block and
 * recipe type, passing two fixed numbers. Only the translated display name is added here.
 */
package dev.belnoza.next.ae.common.blockentity

import dev.belnoza.next.ae.common.registry.ModBlockEntities
import dev.belnoza.next.ae.common.registry.ModBlocks
import dev.belnoza.next.ae.common.registry.ModRecipes
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

class FluixAggregatorBlockEntity(blockEntityType: BlockEntityType<*>, pos: BlockPos, state: BlockState) :
    AbstractCraftingBlockEntity(
        ModBlockEntities.INSTANCE.getFLUIX_AGGREGATOR().get(),
        pos,
        state,
        ModBlocks.FLUIX_AGGREGATOR.get(),
        3,
        1,
        ModRecipes.FLUIX_AGGREGATOR.getType()
    ) {
    /**
     * The name always comes from this fixed translation key.
     */
    override fun getName(): Component {
        return Component.translatable("block.example_ae.fluix_aggregator")
    }
}
