/*
 * The base for this mod's AE block-entity blocks. It adds an "active" boolean to the block state,
 * false by default, and uses AE2's full orientation strategy.
 */
package dev.belnoza.next.ae.common.block

import appeng.api.orientation.IOrientationStrategy
import appeng.api.orientation.OrientationStrategies
import appeng.block.AEBaseEntityBlock
import appeng.blockentity.AEBaseBlockEntity
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.BooleanProperty

abstract class BaseBlock<T : AEBaseBlockEntity>(props: BlockBehaviour.Properties) : AEBaseEntityBlock<T>(props) {
    companion object {
        val ACTIVE: BooleanProperty = BooleanProperty.create("active")
    }

    init {
        // ACTIVE already exists here because the state definition is built while the Block
        // superclass is constructed, before this init runs.
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false))
    }

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        super.createBlockStateDefinition(builder)
        // The parent properties are added first, so ACTIVE sits beside AE2's own orientation
        // properties.
        builder.add(ACTIVE)
    }

    override fun getOrientationStrategy(): IOrientationStrategy = OrientationStrategies.full()
}
