/*
 * Holds an analyzer snapshot of nodes and links between them, and converts it to and from a
 * gzip-compressed byte stream through STREAM_CODEC. Links are written as indices into the nodes
 * array, taken from nodeMap, so nodeMap must match nodes before writing. IOException and
 * NullPointerException in either direction are logged and mark the object corrupt instead of
 * propagating; any other exception is rethrown wrapped in RuntimeException.
 */
package dev.belnoza.next.ae.common.logic.analyzer.netdata

import dev.belnoza.next.ae.NextAE
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufInputStream
import io.netty.buffer.ByteBufOutputStream
import it.unimi.dsi.fastutil.objects.Object2IntMap
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import net.minecraft.core.BlockPos
import net.minecraft.network.codec.StreamCodec

class NetData(
    var nodes: Array<ANode>,
    var links: Array<ALink>
) {

    var isCorrupt: Boolean = false
        private set
    /**
     * Keys are data-class ANode values, so two equal nodes (same pos and state) share one key, and
     * the later index overwrites the earlier one.
     */
    private val nodeMap: Object2IntMap<ANode> = Object2IntOpenHashMap()

    init {
        this.rebuildNodeMap()
    }

    /**
     * Computed once on first access; later replacement of nodes or links, or NetState.set calls,
     * do not change it.
     */
    val contentHash: Int by lazy {
        var hash: Int = nodes.size
        for (node in nodes) {
            hash = 31 * hash + node.pos.hashCode()
            hash = 31 * hash + node.state.get().ordinal
        }
        hash = 31 * hash + links.size
        for (link in links) {
            hash = 31 * hash + link.a.pos.hashCode()
            hash = 31 * hash + link.b.pos.hashCode()
            hash = 31 * hash + link.channel.toInt()
            hash = 31 * hash + link.state.get().ordinal
        }
        hash
    }

    // used by readBytes
    private constructor() : this(arrayOf(), arrayOf())

    private fun rebuildNodeMap() {
        this.nodeMap.clear()
        for ((i, node) in this.nodes.withIndex()) {
            this.nodeMap[node] = i
        }
    }

    /**
     * Layout: node count, then per node a packed position long and a state byte; link count, then
     * per link two node indices, a channel short and a state byte.
     */
    fun writeBytes(buf: ByteBuf) {
        try {
            DataOutputStream(BufferedOutputStream(GZIPOutputStream(ByteBufOutputStream(buf)))).use { out ->
                out.writeInt(this.nodes.size)
                for (node in this.nodes) {
                    out.writeLong(node.pos.asLong())
                    out.writeByte(node.state.get().ordinal)
                }

                out.writeInt(this.links.size)
                // Link order is preserved, so contentHash and the decoded links match in sequence.
                for (link in this.links) {
                    out.writeInt(this.nodeMap.getInt(link.a))
                    out.writeInt(this.nodeMap.getInt(link.b))
                    out.writeShort(link.channel.toInt())
                    out.writeByte(link.state.get().ordinal)
                }
            }
        } catch (e: Exception) {
            when (e) {
                is IOException, is NullPointerException -> {
                    NextAE.LOGGER.error("Failed to analyze the network. The packet is corrupted!", e)
                    this.isCorrupt = true
                }

                else -> throw RuntimeException(e)
            }
        }
    }

    data class ALink(val a: ANode, val b: ANode, val channel: Short, val state: NetState<LinkFlag>)
    data class ANode(val pos: BlockPos, val state: NetState<NodeFlag>)

    companion object {
        val STREAM_CODEC: StreamCodec<ByteBuf, NetData> = StreamCodec.of(
            { buf, data -> data.writeBytes(buf) },
            ::readBytes
        )


        fun readBytes(buf: ByteBuf): NetData {
            val data = NetData()
            try {
                DataInputStream(BufferedInputStream(GZIPInputStream(ByteBufInputStream(buf)))).use { input ->
                    run {
                        val nodeCount = input.readInt()
                        data.nodes = Array(nodeCount) { ANode(
                            BlockPos.of(input.readLong()),
                            NetState(NodeFlag.byIndex(input.readByte().toInt()))
                        ) }

                        // Must run before links are read, so that a decoded object has a nodeMap
                        // consistent with its nodes if it is written again.
                        data.rebuildNodeMap()
                    }

                    val linkCount = input.readInt()
                    data.links = Array(linkCount) {
                        val a = input.readInt()
                        val b = input.readInt()
                        // Links reference the same ANode instances held in data.nodes, not copies.
                        ALink(
                            data.nodes[a],
                            data.nodes[b],
                            input.readShort(),
                            NetState(LinkFlag.byIndex(input.readByte().toInt())),
                        )
                    }

                    // Reads the rest of the stream to the end so the gzip trailer is consumed
                    // before the stream is closed.
                    input.transferTo(OutputStream.nullOutputStream())
                }
            } catch (e: Exception) {
                when (e) {
                    is IOException, is NullPointerException -> {
                        NextAE.LOGGER.error("Failed to analyze the network. The packet is corrupted!", e)
                        data.isCorrupt = true
                    }

                    else -> throw RuntimeException(e)
                }
            }

            // On a caught failure, the partly filled object is still returned with isCorrupt set.
            return data
        }
    }
}
