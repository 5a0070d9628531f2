/*
 * Implements a single-stack item that, once used on a block, remembers that block's dimension and
 * position and then sends the holding player a snapshot of the grid found there. useOn stores the
 * position as a GlobalPos data component and calls PlayerTracker.invalidate. On each server tick,
 * inventoryTick resolves the grid at the stored position, but only while the stack is in the main
 * hand and PlayerTracker.needsScan allows it. processGridData turns the grid's in-world nodes and
 * connections into NetData, and a NetworkDataUpdatePayload is sent only when
 * PlayerTracker.needsSend accepts its contentHash.
 */
package dev.belnoza.next.ae.common.item

import appeng.api.networking.GridFlags
import appeng.api.networking.GridHelper
import appeng.api.networking.IGrid
import appeng.api.networking.IGridConnection
import appeng.api.networking.security.IActionHost
import appeng.blockentity.networking.CableBusBlockEntity
import appeng.me.InWorldGridNode
import appeng.me.helpers.IGridConnectedBlockEntity

import dev.belnoza.next.ae.common.logic.analyzer.PlayerTracker
import dev.belnoza.next.ae.common.logic.analyzer.netdata.LinkFlag
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NetData
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NetState
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NodeFlag
import dev.belnoza.next.ae.common.network.packet.NetworkDataUpdatePayload
import dev.belnoza.next.ae.common.registry.ModDataComponents
import dev.belnoza.next.ae.common.registry.ModItems

import net.minecraft.core.Direction
import net.minecraft.core.GlobalPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.level.Level
import net.neoforged.neoforge.network.PacketDistributor

/**
 * The constructor forces a stack size of 1, so each analyzer carries exactly one stored target.
 */
class NetworkAnalyzerItem(properties: Item.Properties) : Item(properties.stacksTo(1)) {
    
    /**
     * Writes the GLOBAL_POS component, replacing any earlier target.
     */
    fun savePos(stack: ItemStack, pos: GlobalPos) {
        stack.set(ModDataComponents.GLOBAL_POS, pos)
    }
    
    /**
     * Returns null until the item has been used on a block.
     */
    fun getPos(stack: ItemStack): GlobalPos? {
        return stack.get(ModDataComponents.GLOBAL_POS)
    }
    
    override fun useOn(context: UseOnContext): InteractionResult {

        val player = context.player ?: return InteractionResult.PASS

        // Only the server records targets; uses on the client pass through untouched.
        if (context.level.isClientSide || player !is ServerPlayer) {
            return InteractionResult.PASS
        }

        // The target is written to the main-hand stack, so the use passes whenever that stack is
        // not an analyzer.
        val stack = player.mainHandItem
        if (stack.item != ModItems.NETWORK_ANALYZER.get()) {
            return InteractionResult.PASS
        }

        val globalPos = GlobalPos.of(context.level.dimension(), context.clickedPos)
        savePos(stack, globalPos)

        // Calls PlayerTracker.invalidate for this player once the target changes, before any later
        // tick scans the new position.
        PlayerTracker.invalidate(player)

        return InteractionResult.SUCCESS
    }
    
    override fun inventoryTick(stack: ItemStack, world: Level, entity: Entity, slotId: Int, isSelected: Boolean) {
        if (world.isClientSide) return

        val player = entity as? ServerPlayer ?: return
        // This is an identity check, so only the exact stack held in the main hand scans, and
        // copies in other slots or the offhand stay idle.
        if (stack !== player.mainHandItem) return

        val pos = getPos(stack) ?: return

        // A target in another dimension can't be looked up in this world, so scanning waits until
        // the player is in the target's dimension.
        if (pos.dimension() != world.dimension()) return

        if (!PlayerTracker.needsScan(player, pos)) return

        // When the host has no node for the null side, the code falls back to
        // IGridConnectedBlockEntity.getGridNode; a missing host, node or grid ends the tick
        // without sending anything.
        val nodeHost = GridHelper.getNodeHost(world, pos.pos()) ?: return
        val gridNode = (nodeHost.getGridNode(null)
            ?: (nodeHost as? IGridConnectedBlockEntity)?.getGridNode())
            ?: return
        val grid = gridNode.grid ?: return

        // Null means no in-world node of this dimension was found; needsSend then compares
        // contentHash, so an unchanged snapshot can be skipped.
        val netData = processGridData(grid, world) ?: return
        if (!PlayerTracker.needsSend(player, pos, netData.contentHash)) return

        PacketDistributor.sendToPlayer(player, NetworkDataUpdatePayload(pos, netData))
    }

    /**
     * A node counts as valid when it is online and, if it sits in a cable bus, no part on any side
     * has an actionable node that is offline; other block entities are judged by isOnline alone.
     */
    private fun hasValidChannels(node: InWorldGridNode): Boolean {
        val cableBE = (node.level.getBlockEntity(node.location) as? CableBusBlockEntity)

        if (cableBE == null) {
            return node.isOnline
        }

        val hasBadParts = Direction.entries.any { direction ->
            val actionHost = cableBE.getPart(direction) as? IActionHost
            val actionableNode = actionHost?.actionableNode
            actionableNode != null && !actionableNode.isOnline
        }

        return node.isOnline && !hasBadParts
    }
    
    /**
     * Keeps only nodes in the world's dimension, and maps each InWorldGridNode to an ANode flagged
     * MISSING when hasValidChannels fails and DENSE for dense capacity; other node kinds are
     * dropped. Returns null when nothing remains. Links are gathered from every node's
     * connections, so each connection is seen from both ends. Links that touch a dropped node or
     * join equal ANodes are skipped, and toSet removes entries that compare equal.
     */
    private fun processGridData(grid: IGrid, world: Level): NetData? {
        val nodes = grid.nodes
            .filter { gridNode -> gridNode.level.dimension() == world.dimension() }

        val nodeMap = nodes
            .mapNotNull { gridNode ->
                when (gridNode) {
                    is InWorldGridNode -> {
                        val state = NetState(NodeFlag.NORMAL)
                        val location = gridNode.location

                        if (!hasValidChannels(gridNode)) {
                            state.set(NodeFlag.MISSING)
                        }
                        if (gridNode.hasFlag(GridFlags.DENSE_CAPACITY)) state.set(NodeFlag.DENSE)

                        val aNode = NetData.ANode(location, state)
                        gridNode to aNode
                    }
                    else -> null
                }
            }
            .associateBy { (gridNode, _) -> gridNode }

        if (nodeMap.isEmpty()) return null

        val aNodes = nodeMap.values
            .map { (_, aNode) -> aNode }
            .toSet()

        val aLinks = grid.nodes
            .flatMap { gridNode -> gridNode.connections }
            .mapNotNull { conn ->
                val nodeA = nodeMap[conn.a()]?.second ?: return@mapNotNull null
                val nodeB = nodeMap[conn.b()]?.second ?: return@mapNotNull null
                if (nodeA == nodeB) return@mapNotNull null

                val linkState = NetState(LinkFlag.NORMAL)
                if (conn.isDense()) linkState.set(LinkFlag.DENSE)
                if (conn.isCompressed()) linkState.set(LinkFlag.COMPRESSED)

                // usedChannels is narrowed to Short for the link record.
                NetData.ALink(nodeA, nodeB, conn.usedChannels.toShort(), linkState)
            }
            .toSet()

        return NetData(aNodes.toTypedArray(), aLinks.toTypedArray())
    }
    
    /**
     * A link is dense only when both endpoints have DENSE_CAPACITY; a single dense end leaves it
     * without the DENSE flag.
     */
    private fun IGridConnection.isDense(): Boolean {
        return this.a().hasFlag(GridFlags.DENSE_CAPACITY) && 
               this.b().hasFlag(GridFlags.DENSE_CAPACITY)
    }
    
    /**
     * Both endpoints must carry CANNOT_CARRY_COMPRESSED before the link gets the COMPRESSED flag.
     */
    private fun IGridConnection.isCompressed(): Boolean {
        return this.a().hasFlag(GridFlags.CANNOT_CARRY_COMPRESSED) && 
               this.b().hasFlag(GridFlags.CANNOT_CARRY_COMPRESSED)
    }
}
