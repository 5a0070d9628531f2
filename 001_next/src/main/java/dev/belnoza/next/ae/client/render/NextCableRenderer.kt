/*
 * Builds the baked quads for one tier of NextAE cable from an AE2 cable bus render state,
 * appending every quad to the caller's list. emit picks between two shapes: a single straight bar
 * when the cable runs straight through two opposite smart sides and no attachment needs a cable
 * stub, or otherwise a core cube plus one arm per attachment and per connected side. Each helper
 * makes its own CubeBuilder over the shared output list, so flips, UV rotations and custom UVs set
 * on a builder never leak into another helper's geometry. Smart geometry is drawn three times:
 * once as the tinted base and then as two emissive channel overlays over the same cubes.
 */
package dev.belnoza.next.ae.client.render

import appeng.api.parts.IPartModel
import appeng.api.util.AECableType
import appeng.api.util.AEColor
import appeng.client.render.cablebus.CableBusRenderState
import appeng.client.render.cablebus.CubeBuilder
import appeng.client.render.cablebus.SmartCableTextures

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.block.cable.CableTier

import java.util.EnumSet

import kotlin.jvm.JvmStatic

import net.minecraft.client.renderer.block.model.BakedQuad
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.resources.model.Material
import net.minecraft.core.Direction
import net.minecraft.world.inventory.InventoryMenu

/**
 * Emits baked quads for NextAE cable bus parts.
 */
object NextCableRenderer {

    /**
     * Looks up the texture in the block atlas under the NextAE namespace on every call, with no
     * caching.
     */
    private fun sprite(path: String): TextureAtlasSprite =
        Material(InventoryMenu.BLOCK_ATLAS, NextAE.rl(path)).sprite()

    private fun connectionSprite(tier: CableTier): TextureAtlasSprite =
        sprite("part/cable/${tier.id}/connection")

    private fun coreSprite(tier: CableTier): TextureAtlasSprite =
        sprite("part/cable/${tier.id}/core")

    /**
     * Needs exactly two entries on opposite sides, both SMART. For example, {NORTH: SMART, SOUTH:
     * SMART} gives true, while {NORTH: SMART, EAST: SMART} or {NORTH: COVERED, SOUTH: SMART} gives
     * false. The opposite check is symmetric, so map order does not matter.
     */
    private fun isStraightLine(sides: Map<Direction, AECableType>): Boolean {
        if (sides.size != 2) return false
        val entries = sides.entries.toList()
        return entries[0].key.opposite == entries[1].key &&
            entries[0].value == AECableType.SMART &&
            entries[1].value == AECableType.SMART
    }

    /**
     * Clamps the count into indices 0..4. For example, 7 channels gives index 4 and a negative
     * count gives index 0.
     */
    private fun oddChannelSprite(channels: Int): TextureAtlasSprite =
        SmartCableTextures.SMART_CHANNELS_TEXTURES[channels.coerceIn(0, 4)].sprite()

    /**
     * Picks from indices 5..9 only. Counts below 5 give index 5, counts from 5 to 8 give 1 +
     * channels (6 gives index 7), and counts above 8 give index 9.
     */
    private fun evenChannelSprite(channels: Int): TextureAtlasSprite {
        val textures = SmartCableTextures.SMART_CHANNELS_TEXTURES
        return when {
            channels < 5 -> textures[5]
            channels <= 8 -> textures[1 + channels]
            else -> textures[9]
        }.sprite()
    }

    /**
     * Draws the caller's geometry twice, with the black variant and then the white variant, and
     * turns emissive off afterwards so later cubes are lit normally. The builder is left holding
     * the second overlay's texture and colour, so any base geometry drawn after this call must set
     * them again.
     */
    private fun emitChannelOverlays(
        cubeBuilder: CubeBuilder,
        color: AEColor,
        channels: Int,
        drawCube: () -> Unit,
    ) {
        cubeBuilder.setEmissiveMaterial(true)

        cubeBuilder.setTexture(oddChannelSprite(channels))
        cubeBuilder.setColorRGB(color.blackVariant)
        drawCube()

        cubeBuilder.setTexture(evenChannelSprite(channels))
        cubeBuilder.setColorRGB(color.whiteVariant)
        drawCube()

        cubeBuilder.setEmissiveMaterial(false)
    }

    /**
     * Runs the full 16 units along the facing axis with a 5..11 cross-section. UV rotation is set
     * only around the addCube call and reset to 0 so that later cubes from the same builder are
     * unrotated. For vertical runs only the EAST face is rotated.
     */
    private fun addStraightCoveredCableSizedCube(facing: Direction, cubeBuilder: CubeBuilder) {
        when (facing) {
            Direction.EAST, Direction.WEST -> {
                cubeBuilder.setUvRotation(Direction.SOUTH, 2)
                cubeBuilder.setUvRotation(Direction.NORTH, 2)
                cubeBuilder.addCube(0.0f, 5.0f, 5.0f, 16.0f, 11.0f, 11.0f)
                cubeBuilder.setUvRotation(Direction.SOUTH, 0)
                cubeBuilder.setUvRotation(Direction.NORTH, 0)
            }

            Direction.NORTH, Direction.SOUTH -> {
                cubeBuilder.setUvRotation(Direction.EAST, 2)
                cubeBuilder.setUvRotation(Direction.WEST, 2)
                cubeBuilder.addCube(5.0f, 5.0f, 0.0f, 11.0f, 11.0f, 16.0f)
                cubeBuilder.setUvRotation(Direction.EAST, 0)
                cubeBuilder.setUvRotation(Direction.WEST, 0)
            }

            Direction.UP, Direction.DOWN -> {
                cubeBuilder.setUvRotation(Direction.EAST, 2)
                cubeBuilder.addCube(5.0f, 0.0f, 5.0f, 11.0f, 16.0f, 11.0f)
                cubeBuilder.setUvRotation(Direction.EAST, 0)
            }
        }
    }

    /**
     * The flips are set once before any cube, so they apply to the base bar and to both overlay
     * passes alike. NORTH and SOUTH runs get no flip.
     */
    private fun emitStraight(facing: Direction, tier: CableTier, color: AEColor, channels: Int, out: MutableList<BakedQuad>) {
        val cubeBuilder = CubeBuilder(out)
        when (facing) {
            Direction.EAST, Direction.WEST -> cubeBuilder.setFlipV(Direction.DOWN, true)
            Direction.UP, Direction.DOWN -> cubeBuilder.setFlipU(Direction.NORTH, true)
            else -> {}
        }

        cubeBuilder.setTexture(connectionSprite(tier))
        cubeBuilder.setColorRGB(color.mediumVariant)
        // Custom UVs must be in place before the first cube, and they stay on the builder for the
        // overlay passes too.
        setStraightCableUVs(cubeBuilder, facing)
        addStraightCoveredCableSizedCube(facing, cubeBuilder)

        emitChannelOverlays(cubeBuilder, color, channels) {
            addStraightCoveredCableSizedCube(facing, cubeBuilder)
        }
    }

    /**
     * Custom UVs cut a 5/16..11/16 band (0.3125..0.6875) of the texture, matching the
     * six-unit-wide bar, with the other coordinate starting at 0.
     */
    private fun setStraightCableUVs(cubeBuilder: CubeBuilder, facing: Direction) {
        val bandStart = 5f / 16f
        val bandEnd = 11f / 16f
        when (facing) {
            Direction.NORTH, Direction.SOUTH -> {
                cubeBuilder.setCustomUv(Direction.UP, bandStart, 0f, bandEnd, bandStart)
                cubeBuilder.setCustomUv(Direction.DOWN, bandStart, 0f, bandEnd, bandStart)
                cubeBuilder.setCustomUv(Direction.EAST, 0f, bandStart, bandStart, bandEnd)
                cubeBuilder.setCustomUv(Direction.WEST, 0f, bandStart, bandStart, bandEnd)
            }

            Direction.EAST, Direction.WEST -> {
                cubeBuilder.setCustomUv(Direction.UP, 0f, bandStart, bandStart, bandEnd)
                cubeBuilder.setCustomUv(Direction.DOWN, 0f, bandStart, bandStart, bandEnd)
                cubeBuilder.setCustomUv(Direction.NORTH, 0f, bandStart, bandStart, bandEnd)
                cubeBuilder.setCustomUv(Direction.SOUTH, 0f, bandStart, bandStart, bandEnd)
            }

            Direction.UP, Direction.DOWN -> {
                cubeBuilder.setCustomUv(Direction.NORTH, bandStart, 0f, bandEnd, bandStart)
                cubeBuilder.setCustomUv(Direction.EAST, bandStart, 0f, bandEnd, bandStart)
                cubeBuilder.setCustomUv(Direction.SOUTH, bandStart, 0f, bandEnd, bandStart)
                cubeBuilder.setCustomUv(Direction.WEST, bandStart, 0f, bandEnd, bandStart)
            }
        }
    }

    /**
     * Builds a four-unit-thick arm (6..10) from the core face at 5 or 11 out to the block edge.
     * For example, EAST spans x 11..16.
     */
    private fun addCoveredCableSizedCube(facing: Direction, cubeBuilder: CubeBuilder) {
        val (min, max) = 6f to 10f
        when (facing) {
            Direction.EAST -> cubeBuilder.addCube(11f, min, min, 16f, max, max)
            Direction.WEST -> cubeBuilder.addCube(0f, min, min, 5f, max, max)
            Direction.UP -> cubeBuilder.addCube(min, 11f, min, max, 16f, max)
            Direction.DOWN -> cubeBuilder.addCube(min, 0f, min, max, 5f, max)
            Direction.SOUTH -> cubeBuilder.addCube(min, min, 11f, max, max, 16f)
            Direction.NORTH -> cubeBuilder.addCube(min, min, 0f, max, max, 5f)
        }
    }

    /**
     * Builds the same arm, stopped edgeDistance short of the block face. For example, EAST with
     * distance 2 spans x 11..14. A distance of 5 gives a zero-length arm (11..11), and larger
     * distances would invert it.
     */
    private fun addCoveredCableSizedCube(facing: Direction, edgeDistance: Int, cubeBuilder: CubeBuilder) {
        val outerDistance = edgeDistance.toFloat()
        val (min, max) = 6f to 10f
        when (facing) {
            Direction.EAST -> cubeBuilder.addCube(11f, min, min, 16f - outerDistance, max, max)
            Direction.WEST -> cubeBuilder.addCube(outerDistance, min, min, 5f, max, max)
            Direction.UP -> cubeBuilder.addCube(min, 11f, min, max, 16f - outerDistance, max)
            Direction.DOWN -> cubeBuilder.addCube(min, outerDistance, min, max, 5f, max)
            Direction.SOUTH -> cubeBuilder.addCube(min, min, 11f, max, max, 16f - outerDistance)
            Direction.NORTH -> cubeBuilder.addCube(min, min, outerDistance, max, max, 5f)
        }
    }

    /**
     * Builds a wider 5..11 stub that covers only the outer four units next to the block face. For
     * example, EAST spans x 12..16.
     */
    private fun addBigCoveredCableSizedCube(facing: Direction, cubeBuilder: CubeBuilder) {
        val (min, max) = 5f to 11f
        when (facing) {
            Direction.EAST -> cubeBuilder.addCube(12f, min, min, 16f, max, max)
            Direction.WEST -> cubeBuilder.addCube(0f, min, min, 4f, max, max)
            Direction.UP -> cubeBuilder.addCube(min, 12f, min, max, 16f, max)
            Direction.DOWN -> cubeBuilder.addCube(min, 0f, min, max, 4f, max)
            Direction.SOUTH -> cubeBuilder.addCube(min, min, 12f, max, max, 16f)
            Direction.NORTH -> cubeBuilder.addCube(min, min, 0f, max, max, 4f)
        }
    }

    /**
     * Draws the core as a 5..11 cube with no channel overlay and the default draw faces.
     */
    private fun emitCore(tier: CableTier, color: AEColor, out: MutableList<BakedQuad>) {
        val cubeBuilder = CubeBuilder(out)
        cubeBuilder.setTexture(coreSprite(tier))
        cubeBuilder.setColorRGB(color.mediumVariant)
        cubeBuilder.addCube(5f, 5f, 5f, 11f, 11f, 11f)
    }

    private fun emitConstrained(facing: Direction, tier: CableTier, color: AEColor, distanceFromEdge: Int, channels: Int, out: MutableList<BakedQuad>) {
        // Draws nothing at 5 or more, because the arm would have zero or negative length (see the
        // distance overload).
        if (distanceFromEdge >= 5) {
            return
        }

        val cubeBuilder = CubeBuilder(out)
        when (facing) {
            Direction.EAST, Direction.WEST -> cubeBuilder.setFlipV(Direction.DOWN, true)
            Direction.UP, Direction.DOWN -> {
                cubeBuilder.setFlipU(Direction.EAST, true)
                cubeBuilder.setFlipU(Direction.NORTH, true)
            }

            else -> {}
        }

        cubeBuilder.setTexture(connectionSprite(tier))
        cubeBuilder.setColorRGB(color.mediumVariant)
        addCoveredCableSizedCube(facing, distanceFromEdge, cubeBuilder)

        emitChannelOverlays(cubeBuilder, color, channels) {
            addCoveredCableSizedCube(facing, distanceFromEdge, cubeBuilder)
        }
    }

    /**
     * Arms toward connected sides. COVERED and GLASS arms get no channel overlay, while other
     * types get overlays on both the thin arm and, when present, the big stub.
     */
    private fun emitConnection(
        facing: Direction,
        tier: CableTier,
        color: AEColor,
        connectionType: AECableType,
        cableBusAdjacent: Boolean,
        channels: Int,
        out: MutableList<BakedQuad>,
    ) {
        val cubeBuilder = CubeBuilder(out)
        // Skips the face on the block boundary itself, so only the side faces and the face toward
        // the core are drawn.
        val faces = EnumSet.complementOf(EnumSet.of(facing))
        cubeBuilder.setDrawFaces(faces)

        cubeBuilder.setTexture(connectionSprite(tier))
        cubeBuilder.setColorRGB(color.mediumVariant)

        // Returns before any flip is set. Only COVERED arms away from another cable bus get the
        // big stub, and GLASS never does.
        if (connectionType == AECableType.COVERED || connectionType == AECableType.GLASS) {
            if (connectionType != AECableType.GLASS && !cableBusAdjacent) {
                addBigCoveredCableSizedCube(facing, cubeBuilder)
            }
            addCoveredCableSizedCube(facing, cubeBuilder)
            return
        }

        when (facing) {
            Direction.EAST -> cubeBuilder.setFlipV(Direction.DOWN, true)
            Direction.WEST -> {
                cubeBuilder.setFlipV(Direction.DOWN, true)
                cubeBuilder.setFlipU(Direction.EAST, true)
            }

            Direction.UP -> {
                cubeBuilder.setFlipU(Direction.EAST, true)
                cubeBuilder.setFlipU(Direction.NORTH, true)
                cubeBuilder.setFlipV(Direction.DOWN, true)
            }

            Direction.DOWN -> {
                cubeBuilder.setFlipU(Direction.EAST, true)
                cubeBuilder.setFlipU(Direction.NORTH, true)
            }

            Direction.SOUTH -> cubeBuilder.setFlipU(Direction.NORTH, true)
            else -> {}
        }

        // The big stub is drawn only when the neighbour is not a cable bus. After its overlays,
        // the medium texture and colour are restored because the overlays left the white channel
        // texture on the builder.
        if (!cableBusAdjacent) {
            addBigCoveredCableSizedCube(facing, cubeBuilder)
            emitChannelOverlays(cubeBuilder, color, channels) {
                addBigCoveredCableSizedCube(facing, cubeBuilder)
            }
            cubeBuilder.setTexture(connectionSprite(tier))
            cubeBuilder.setColorRGB(color.mediumVariant)
        }

        addCoveredCableSizedCube(facing, cubeBuilder)
        emitChannelOverlays(cubeBuilder, color, channels) {
            addCoveredCableSizedCube(facing, cubeBuilder)
        }
    }

    @JvmStatic
    fun emit(renderState: CableBusRenderState, tier: CableTier, out: MutableList<BakedQuad>) {
        val color = renderState.cableColor
        val connectionTypes = renderState.connectionTypes
        // Also true when there are no attachments at all, since none on an empty collection gives
        // true.
        val cableConnectionsOnly =
            renderState.attachments.values.none(IPartModel::requireCableConnection)

        if (cableConnectionsOnly && isStraightLine(connectionTypes)) {
            // Either key works, because the straight-bar helpers treat a direction and its
            // opposite identically.
            val side = connectionTypes.keys.first()
            // getValue throws NoSuchElementException when the side is absent, so channelsOnSide
            // must hold an entry for every side that is drawn here and in the loops below.
            emitStraight(side, tier, color, renderState.channelsOnSide.getValue(side), out)
            return
        }

        // All pieces go into the same out list in a fixed order: core, then attachment arms, then
        // connection arms.
        emitCore(tier, color, out)

        for ((side, distanceFromEdge) in renderState.attachmentConnections) {
            emitConstrained(
                side,
                tier,
                color,
                distanceFromEdge,
                renderState.channelsOnSide.getValue(side),
                out,
            )
        }
        // The adjacency flag decides whether the big outer stub is drawn for this side.
        for ((side, connectionType) in connectionTypes) {
            emitConnection(
                side,
                tier,
                color,
                connectionType,
                side in renderState.cableBusAdjacent,
                renderState.channelsOnSide.getValue(side),
                out,
            )
        }
    }
}
