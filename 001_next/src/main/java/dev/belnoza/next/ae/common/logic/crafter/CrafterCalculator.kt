/*
 * Validates a box-shaped multiblock for AE2's MBCalculator and builds a CrafterCluster from it.
 * The box must be fully filled with valid crafter block entities. Edges and corners must be
 * frames, faces must be glass, and interior positions may only hold filler, core, pattern storage
 * or upgrade blocks. At least one core and one pattern storage are required. After validation,
 * updateBlockEntities registers every block with the cluster and only then calls done().
 */
package dev.belnoza.next.ae.common.logic.crafter

import appeng.me.cluster.MBCalculator
import dev.belnoza.next.ae.common.block.massive.CrafterBlock
import dev.belnoza.next.ae.common.block.massive.CrafterBlockRole
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.block.entity.BlockEntity

/**
 * 多方块结构校验器。
 */
class CrafterCalculator(blockEntity: CrafterBlockEntity) :
    MBCalculator<CrafterBlockEntity, CrafterCluster>(blockEntity) {

    companion object {
        /**
         * The limits apply to max minus min, so a box spans 3 to 7 blocks along each axis.
         */
        private const val MIN_SIZE = 2
        private const val MAX_SIZE = 6
    }

    override fun isValidBlockEntity(blockEntity: BlockEntity?): Boolean = blockEntity is CrafterBlockEntity

    override fun createCluster(level: ServerLevel, min: BlockPos, max: BlockPos): CrafterCluster =
        CrafterCluster(min, max)

    override fun updateBlockEntities(cluster: CrafterCluster, level: ServerLevel, min: BlockPos, max: BlockPos) {
        for (pos in BlockPos.betweenClosed(min, max)) {
            val be = level.getBlockEntity(pos) as? CrafterBlockEntity ?: continue
            cluster.addBlockEntity(be)
            // Each member is linked to the cluster as it is added. done() runs after the loop
            // because it scans the complete member list.
            be.updateStatus(cluster)
        }
        cluster.done()
    }

    override fun verifyInternalStructure(level: ServerLevel, min: BlockPos, max: BlockPos): Boolean {
        var hasCore    = false
        var hasStorage = false

        for (pos in BlockPos.betweenClosed(min, max)) {
            // Any position without a crafter block entity fails the whole check, so there may be
            // no gaps or foreign blocks inside the box.
            val be = level.getBlockEntity(pos) as? CrafterBlockEntity ?: return false
            if (!be.isValid()) return false
            val role = (be.blockState.block as? CrafterBlock<*>)?.role ?: return false

            when (role) {
                CrafterBlockRole.CORE            -> hasCore = true
                CrafterBlockRole.PATTERN_STORAGE -> hasStorage = true
                else -> {}
            }

            val valid = when (classifyPosition(pos, min, max)) {
                PositionKind.EDGE  -> role == CrafterBlockRole.FRAME
                PositionKind.FACE  -> role == CrafterBlockRole.GLASS
                PositionKind.INNER -> role == CrafterBlockRole.FILLER ||
                                     role == CrafterBlockRole.CORE ||
                                     role == CrafterBlockRole.PATTERN_STORAGE ||
                                     role == CrafterBlockRole.UPGRADE
            }
            if (!valid) return false
        }
        // The role checks alone are not enough: a correctly shaped shell with only filler inside
        // is still rejected.
        return hasCore && hasStorage
    }

    override fun checkMultiblockScale(min: BlockPos, max: BlockPos): Boolean {
        val dx = max.x - min.x
        val dy = max.y - min.y
        val dz = max.z - min.z
        return dx in MIN_SIZE..MAX_SIZE &&
                dy in MIN_SIZE..MAX_SIZE &&
                dz in MIN_SIZE..MAX_SIZE
    }

    private fun classifyPosition(pos: BlockPos, min: BlockPos, max: BlockPos): PositionKind {
        // The position counts how many axes sit on a bounds face. A corner scores 3 and a point
        // along an edge scores 2, so both are EDGE. A position in the middle of a face scores 1,
        // and a position strictly inside scores 0.
        val onBoundaryCount = (if (pos.x == min.x || pos.x == max.x) 1 else 0) +
            (if (pos.y == min.y || pos.y == max.y) 1 else 0) +
            (if (pos.z == min.z || pos.z == max.z) 1 else 0)
        return when {
            onBoundaryCount >= 2 -> PositionKind.EDGE
            onBoundaryCount == 1 -> PositionKind.FACE
            else                 -> PositionKind.INNER
        }
    }

    private enum class PositionKind { EDGE, FACE, INNER }
}
