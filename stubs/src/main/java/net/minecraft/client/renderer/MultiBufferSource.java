// Stand-in for Minecraft's MultiBufferSource: a vertex buffer per render type; the BufferSource counts what it gets.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
  VertexConsumer getBuffer(RenderType renderType);

  /** Nothing is drawn: the vertices given per render type are only counted. */
  class BufferSource implements MultiBufferSource {
    private final Map<RenderType, int[]> vertexCounts = new HashMap<>();

    @Override public VertexConsumer getBuffer(RenderType renderType) {
      int[] count = vertexCounts.computeIfAbsent(renderType, t -> new int[1]);
      return new VertexConsumer() {
        @Override public VertexConsumer addVertex(float x, float y, float z) { count[0]++; return this; }
        @Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
      };
    }

    public void endBatch(RenderType renderType) {}

    public void endBatch() {}

    /** How many vertices were given for the render type so far. */
    public int vertexCount(RenderType renderType) {
      int[] count = vertexCounts.get(renderType);
      return count == null ? 0 : count[0];
    }
  }
}
