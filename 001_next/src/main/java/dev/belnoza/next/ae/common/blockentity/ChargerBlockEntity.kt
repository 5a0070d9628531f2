/*
 * Sets up the shared crafting machine as a charger with one input slot, one output slot and the
 * charger recipe type. The block entity type and block come from the registries.
 */
package dev.belnoza.next.ae.common.blockentity

import dev.belnoza.next.ae.common.registry.ModBlockEntities
import dev.belnoza.next.ae.common.registry.ModBlocks
import dev.belnoza.next.ae.common.registry.ModRecipes

import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

class ChargerBlockEntity(
    blockEntityType: BlockEntityType<*>,
    pos: BlockPos,
    state: BlockState
) : AbstractCraftingBlockEntity(
    ModBlockEntities.INSTANCE.getCHARGER().get(), pos, state, ModBlocks.CHARGER.get(), 1, 1, ModRecipes.CHARGER.getType()
) {
    /**
     * Replaces the generic base name with the charger's translated name.
     */
    override fun getName(): Component {
        return Component.translatable("block.example_ae.charger")
    }
}
