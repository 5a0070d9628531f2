// Stand-in for Minecraft's RenderBuffers: the client's buffer sources.
package net.minecraft.client.renderer;

public class RenderBuffers {
  private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

  public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
