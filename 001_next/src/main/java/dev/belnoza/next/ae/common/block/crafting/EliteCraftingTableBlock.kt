/*
 * Opens an EliteCraftingTableMenu for this block's position when a player uses the block, titled
 * with the vanilla crafting label; the menu is created on the server only.
 */
package dev.belnoza.next.ae.common.block.crafting

import dev.belnoza.next.ae.common.menu.EliteCraftingTableMenu

import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionResult
import net.minecraft.world.SimpleMenuProvider
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.ContainerLevelAccess
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.BlockHitResult

class EliteCraftingTableBlock(properties: BlockBehaviour.Properties) : Block(properties) {
    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult
    ): InteractionResult {
        // A player that is not a ServerPlayer on the server falls through to SUCCESS and gets no
        // menu.
        if (!level.isClientSide && player is ServerPlayer) {
            val menuProvider = SimpleMenuProvider({ containerId, inventory, _ ->
                val containerLevelAccess = ContainerLevelAccess.create(level, pos)
                EliteCraftingTableMenu(containerId, inventory, containerLevelAccess)
            }, Component.translatable("container.crafting"))
            
            player.openMenu(menuProvider)
            // The server consumes the use; the client returns SUCCESS below, swinging the arm
            // while the server opens the menu.
            return InteractionResult.CONSUME
        }
        return InteractionResult.SUCCESS
    }
}
