/*
 * Handles right-clicking one of these blocks. Sneaking (alternate-use mode) or a missing block
 * entity gives PASS. If the main hand holds an item, a subclass's check can take over and return
 * its own result. Otherwise the menu opens on the server only, and both sides report success.
 */
package dev.belnoza.next.ae.common.block

import appeng.blockentity.AEBaseBlockEntity
import appeng.util.InteractionUtil
import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.BlockHitResult

abstract class BaseMenuBlock<T : AEBaseBlockEntity>(props: BlockBehaviour.Properties) : BaseBlock<T>(props) {
    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult,
    ): InteractionResult {
        if (InteractionUtil.isInAlternateUseMode(player)) {
            return InteractionResult.PASS
        }

        val blockEntity = getBlockEntity(level, pos) ?: return InteractionResult.PASS
        val held: ItemStack = player.getItemInHand(InteractionHand.MAIN_HAND)
        if (!held.isEmpty) {
            // A non-null result from check ends the interaction before any menu opens.
            val result = check(blockEntity, held, level, pos, hit, player)
            if (result != null) return result
        }

        if (!level.isClientSide) {
            openGui(blockEntity, player)
        }

        // Both sides report success, so the client takes the interaction as handled and the server
        // opens the menu.
        return InteractionResult.sidedSuccess(level.isClientSide)
    }

    abstract fun openGui(tile: T, p: Player)

    /**
     * The default returns null, so held items never stop the menu from opening unless a subclass
     * overrides this.
     */
    open fun check(
        tile: T,
        stack: ItemStack,
        world: Level,
        pos: BlockPos,
        hit: BlockHitResult,
        p: Player,
    ): InteractionResult? = null
}
