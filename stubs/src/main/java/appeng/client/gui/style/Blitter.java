// Stand-in for AE2's Blitter: a source rectangle of a GUI texture drawn at a destination; drawing is dropped.
package appeng.client.gui.style;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class Blitter {
  private final ResourceLocation texture;
  private final int textureWidth;
  private final int textureHeight;
  private int srcX, srcY, srcWidth, srcHeight;
  private int destX, destY, destWidth = -1, destHeight = -1;

  private Blitter(ResourceLocation texture, int textureWidth, int textureHeight) {
    this.texture = texture;
    this.textureWidth = textureWidth;
    this.textureHeight = textureHeight;
    this.srcWidth = textureWidth;
    this.srcHeight = textureHeight;
  }

  public static Blitter texture(ResourceLocation texture, int textureWidth, int textureHeight) {
    return new Blitter(texture, textureWidth, textureHeight);
  }

  public Blitter copy() {
    return new Blitter(texture, textureWidth, textureHeight).src(srcX, srcY, srcWidth, srcHeight).dest(destX, destY, destWidth, destHeight);
  }

  public Blitter src(int x, int y, int width, int height) {
    srcX = x; srcY = y; srcWidth = width; srcHeight = height;
    return this;
  }

  public Blitter dest(int x, int y) {
    destX = x; destY = y;
    return this;
  }

  public Blitter dest(int x, int y, int width, int height) {
    destX = x; destY = y; destWidth = width; destHeight = height;
    return this;
  }

  public ResourceLocation getTexture() { return texture; }
  public int getSrcX() { return srcX; }
  public int getSrcY() { return srcY; }
  public int getSrcWidth() { return srcWidth; }
  public int getSrcHeight() { return srcHeight; }

  public void blit(GuiGraphics guiGraphics) {
    guiGraphics.blit(texture, destX, destY, (float) srcX, (float) srcY, destWidth < 0 ? srcWidth : destWidth,
        destHeight < 0 ? srcHeight : destHeight, textureWidth, textureHeight);
  }
}
