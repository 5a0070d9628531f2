/*
 * Declares the elite wireless connector block, bound to its block entity type, with all behavior
 * inherited from BaseBlock.
 */
package dev.belnoza.next.ae.common.block.wireless

import dev.belnoza.next.ae.common.block.BaseBlock
import dev.belnoza.next.ae.common.blockentity.wireless.EliteWirelessConnectorBlockEntity

import net.minecraft.world.level.block.state.BlockBehaviour

class EliteWirelessConnectorBlock(props: BlockBehaviour.Properties) : BaseBlock<EliteWirelessConnectorBlockEntity>(props)
