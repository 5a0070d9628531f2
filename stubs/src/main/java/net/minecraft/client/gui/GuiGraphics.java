// Stand-in for Minecraft's GuiGraphics: GUI drawing calls, recorded as text (nothing is drawn), and the pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
  private final PoseStack pose = new PoseStack();
  /** The drawing calls made, one line each. */
  public final List<String> recorded = new ArrayList<>();

  public PoseStack pose() { return pose; }

  /**
   * This is its own buffer source, not the client's from Minecraft.renderBuffers() as the game
   * passes in, so vertices counted here do not show up in that one.
   */
  private final net.minecraft.client.renderer.MultiBufferSource.BufferSource bufferSource = new net.minecraft.client.renderer.MultiBufferSource.BufferSource();

  public net.minecraft.client.renderer.MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

  /**
   * Only runs the draw here, while Minecraft's GuiGraphics flushes its buffered drawing both
   * before and after running it.
   */
  public void drawManaged(Runnable draw) { draw.run(); }

  public int drawString(Font font, net.minecraft.network.chat.Component text, int x, int y, int color, boolean shadow) {
    record("string " + text.getString() + " at " + x + "," + y);
    return x + font.width(text.getString());
  }

  public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return drawString(font, net.minecraft.network.chat.Component.literal(text), x, y, color, shadow); }

  public void record(String call) { recorded.add(call); }

  public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    record("blit " + texture + " at " + x + "," + y + " from " + u + "," + v + " size " + width + "x" + height);
  }

  public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
    blit(texture, x, y, (float) u, (float) v, width, height, textureWidth, textureHeight);
  }

  public void renderItem(net.minecraft.world.item.ItemStack stack, int x, int y) {
    record("item " + stack.getItem() + " x" + stack.getCount() + " at " + x + "," + y);
  }

  /**
   * Records the corners in the order given, while Minecraft's fill swaps them into order first, so
   * a reversed rectangle still draws there.
   */
  public void fill(int minX, int minY, int maxX, int maxY, int color) {
    record("fill " + minX + "," + minY + " to " + maxX + "," + maxY + " colour " + Integer.toHexString(color));
  }
}
