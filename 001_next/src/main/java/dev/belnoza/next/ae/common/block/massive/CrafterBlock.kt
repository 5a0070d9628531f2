/*
 * Shared behaviour for the pieces of the multiblock crafter, with a CrafterBlockRole fixing what
 * each piece is. Every block carries FORMED and POWERED state flags, both false in the default
 * state. Using a block opens the pattern menu through its block entity, but only once that entity
 * reports the structure formed. Neighbour updates and real removals are handed to the block entity
 * through updateMultiblock and breakCluster. Subclasses build their tooltips with
 * appendCrafterHoverText, which adds a stat line and a Shift-dependent description.
 */
package dev.belnoza.next.ae.common.block.massive

import appeng.block.AEBaseEntityBlock
import appeng.menu.MenuOpener
import appeng.menu.locator.MenuLocators
import appeng.util.InteractionUtil

import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity
import dev.belnoza.next.ae.common.menu.CrafterPatternMenu
import dev.belnoza.next.core.common.api.util.colorArg
import dev.belnoza.next.core.common.api.util.colorBase
import dev.belnoza.next.core.common.api.util.literal

import net.minecraft.client.gui.screens.Screen
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.BooleanProperty
import net.minecraft.world.phys.BlockHitResult

open class CrafterBlock<T : CrafterBlockEntity>(
    props: BlockBehaviour.Properties,
    val role: CrafterBlockRole,
) : AEBaseEntityBlock<T>(props.noOcclusion()) {

    companion object {
        val FORMED: BooleanProperty = BooleanProperty.create("formed")
        val POWERED: BooleanProperty = BooleanProperty.create("powered")
    }

    /**
     * The superclass constructor has already built the state definition through
     * createBlockStateDefinition, so FORMED and POWERED exist by the time these defaults are set.
     */
    init {
        registerDefaultState(
            defaultBlockState()
                .setValue(FORMED, false)
                .setValue(POWERED, false),
        )
    }

    protected fun appendCrafterHoverText(
        tooltipComponents: MutableList<Component>,
        stat: Component,
        description: Component,
    ) {
        tooltipComponents.add(stat)

        // Without Shift held, a prompt to hold Shift replaces the description, with the word SHIFT
        // styled as an argument.
        val hint = if (Screen.hasShiftDown()) {
            description
        } else {
            Language.tooltipHoldShift.translatable(
                "SHIFT".literal.colorArg,
            ).colorBase
        }

        tooltipComponents.add(hint)
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult,
    ): InteractionResult {
        // In alternate use mode the click is passed on to other handling rather than opening the
        // menu.
        if (InteractionUtil.isInAlternateUseMode(player)) return InteractionResult.PASS

        val be = getBlockEntity(level, pos) ?: return InteractionResult.PASS
        // A missing or unformed block entity also passes, so a loose piece never opens the menu.
        if (!be.isFormed()) return InteractionResult.PASS

        // The menu is opened only on the server and is located through the block entity;
        // sidedSuccess then yields SUCCESS on the client and CONSUME on the server.
        if (!level.isClientSide) {
            MenuOpener.open(CrafterPatternMenu.TYPE, player, MenuLocators.forBlockEntity(be))
        }

        return InteractionResult.sidedSuccess(level.isClientSide)
    }

    override fun neighborChanged(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        block: Block,
        fromPos: BlockPos,
        isMoving: Boolean,
    ) {
        // Every neighbour update is forwarded with the changed neighbour's position; nothing
        // happens when there is no block entity.
        getBlockEntity(level, pos)?.updateMultiblock(fromPos)
    }

    override fun skipRendering(
        state: BlockState,
        adjacentState: BlockState,
        direction: Direction,
    ): Boolean {
        // Glass pieces hide faces shared with the same block, so adjoining glass shows no inner
        // faces.
        if (role == CrafterBlockRole.GLASS && adjacentState.block == this) return true
        return super.skipRendering(state, adjacentState, direction)
    }

    override fun onRemove(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        newState: BlockState,
        isMoving: Boolean,
    ) {
        // Only a real block change runs this; a state-only change, such as FORMED or POWERED
        // flipping, skips both calls. breakCluster runs before super.onRemove so the block entity
        // can still be fetched.
        if (newState.block != state.block) {
            getBlockEntity(level, pos)?.breakCluster()
            super.onRemove(state, level, pos, newState, isMoving)
        }
    }

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        super.createBlockStateDefinition(builder)
        // FORMED and POWERED are added on top of whatever the parent defines.
        builder.add(FORMED, POWERED)
    }
}
