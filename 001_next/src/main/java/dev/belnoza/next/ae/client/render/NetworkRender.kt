/*
 * Draws the AE2 network that the local player's main-hand network analyzer points at. The server
 * scans that network and sends it as NetData; NetworkDataHandler caches it per position. Once per
 * frame, after translucent blocks, this selects the data for the analyzer's position in the current
 * dimension, rebuilds its cached mesh when the handler reports new data or a new selection, and
 * draws it camera-relative: an outlined box per node coloured by its NodeFlag, and a line per link
 * between node centres coloured by its LinkFlag.
 */
package dev.belnoza.next.ae.client.render

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer

import dev.belnoza.next.ae.common.logic.analyzer.netdata.LinkFlag
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NetData
import dev.belnoza.next.ae.common.logic.analyzer.netdata.NodeFlag
import dev.belnoza.next.ae.common.registry.ModItems
import dev.belnoza.next.core.client.api.util.client

import kotlin.math.sqrt

import net.minecraft.client.renderer.RenderType
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import net.neoforged.neoforge.client.event.RenderLevelStageEvent

@OnlyIn(Dist.CLIENT)
object NetworkRender {
    /**
     * The mesh built from the last selected data, in world coordinates: each box is a node's
     * block inset by BOX_INSET, each line joins two node centres.
     */
    private var boxes: List<Segment> = emptyList()
    private var lines: List<Segment> = emptyList()

    fun onRenderLevelStage(event: RenderLevelStageEvent) {
        if (event.stage != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return

        val player = client.player ?: return
        val level = client.level ?: return

        // Mirrors the server, which only scans for the analyzer in the main hand.
        val stack = player.mainHandItem
        if (stack.item != ModItems.NETWORK_ANALYZER.get()) return
        val pos = ModItems.NETWORK_ANALYZER.get().getPos(stack) ?: return
        if (pos.dimension() != level.dimension()) return

        val data = NetworkDataHandler.selectData(pos) ?: return
        if (NetworkDataHandler.consumeMeshUpdate()) {
            rebuildMesh(data)
        }

        draw(event)
    }

    private fun rebuildMesh(data: NetData) {
        boxes = data.nodes.map { node ->
            Segment(
                node.pos.x + BOX_INSET, node.pos.y + BOX_INSET, node.pos.z + BOX_INSET,
                node.pos.x + 1 - BOX_INSET, node.pos.y + 1 - BOX_INSET, node.pos.z + 1 - BOX_INSET,
                nodeColor(node.state.get()),
            )
        }
        lines = data.links.map { link ->
            Segment(
                link.a.pos.x + 0.5f, link.a.pos.y + 0.5f, link.a.pos.z + 0.5f,
                link.b.pos.x + 0.5f, link.b.pos.y + 0.5f, link.b.pos.z + 0.5f,
                linkColor(link.state.get()),
            )
        }
    }

    private fun draw(event: RenderLevelStageEvent) {
        val poseStack = event.poseStack
        val camera = event.camera.position
        val buffers = client.renderBuffers().bufferSource()
        val consumer = buffers.getBuffer(RenderType.lines())

        poseStack.pushPose()
        // The mesh is in world coordinates, so it is moved by the camera's position.
        poseStack.translate(-camera.x, -camera.y, -camera.z)
        val pose = poseStack.last()

        for (box in boxes) {
            drawBox(consumer, pose, box)
        }
        for (line in lines) {
            drawLine(consumer, pose, line.x1, line.y1, line.z1, line.x2, line.y2, line.z2, line.color)
        }

        poseStack.popPose()
        buffers.endBatch(RenderType.lines())
    }

    /**
     * Outlines the box by its 12 edges: four along each axis.
     */
    private fun drawBox(consumer: VertexConsumer, pose: PoseStack.Pose, box: Segment) {
        val xs = floatArrayOf(box.x1, box.x2)
        val ys = floatArrayOf(box.y1, box.y2)
        val zs = floatArrayOf(box.z1, box.z2)
        for (a in xs) for (b in ys) drawLine(consumer, pose, a, b, box.z1, a, b, box.z2, box.color)
        for (a in xs) for (c in zs) drawLine(consumer, pose, a, box.y1, c, a, box.y2, c, box.color)
        for (b in ys) for (c in zs) drawLine(consumer, pose, box.x1, b, c, box.x2, b, c, box.color)
    }

    /**
     * Line vertices carry the line's direction as their normal.
     */
    private fun drawLine(
        consumer: VertexConsumer,
        pose: PoseStack.Pose,
        x1: Float, y1: Float, z1: Float,
        x2: Float, y2: Float, z2: Float,
        color: Int,
    ) {
        val dx = x2 - x1
        val dy = y2 - y1
        val dz = z2 - z1
        val length = sqrt(dx * dx + dy * dy + dz * dz).coerceAtLeast(1.0e-4f)
        consumer.addVertex(pose, x1, y1, z1).setColor(color).setNormal(pose, dx / length, dy / length, dz / length)
        consumer.addVertex(pose, x2, y2, z2).setColor(color).setNormal(pose, dx / length, dy / length, dz / length)
    }

    /**
     * MISSING marks nodes that are offline or hold parts without a channel.
     */
    private fun nodeColor(flag: NodeFlag): Int = when (flag) {
        NodeFlag.NORMAL -> 0xFF4080FF.toInt()
        NodeFlag.DENSE -> 0xFFFFB000.toInt()
        NodeFlag.MISSING -> 0xFFFF3030.toInt()
    }

    private fun linkColor(flag: LinkFlag): Int = when (flag) {
        LinkFlag.NORMAL -> 0xFF40E040.toInt()
        LinkFlag.DENSE -> 0xFFFFB000.toInt()
        LinkFlag.COMPRESSED -> 0xFFE040E0.toInt()
    }

    private class Segment(
        val x1: Float, val y1: Float, val z1: Float,
        val x2: Float, val y2: Float, val z2: Float,
        val color: Int,
    )

    private const val BOX_INSET = 0.3f
}
