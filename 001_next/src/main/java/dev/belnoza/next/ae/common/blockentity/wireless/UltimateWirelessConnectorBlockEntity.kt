/*
 * Declares the ultimate tier of the wireless connector block entity, with all behavior left to
 * AbstractWirelessConnectorBlockEntity.
 */
package dev.belnoza.next.ae.common.blockentity.wireless

import dev.belnoza.next.ae.common.blockentity.AbstractWirelessConnectorBlockEntity
import dev.belnoza.next.ae.common.registry.ModBlockEntities

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

/**
 * Passes 256 as the last base argument, while the sibling tiers pass 32, 64 and 128; that number
 * is the only difference between them.
 */
class UltimateWirelessConnectorBlockEntity(
    type: BlockEntityType<UltimateWirelessConnectorBlockEntity>,
    pos: BlockPos,
    state: BlockState
) : AbstractWirelessConnectorBlockEntity(
    ModBlockEntities.INSTANCE.getULTIMATE_WIRELESS_CONNECTOR().get(),
    pos,
    state,
    256
)
