// Stand-in for Minecraft's BakedQuad: one textured, tinted face of a baked model.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
  private final TextureAtlasSprite sprite;
  private final Direction direction;
  private final int color;
  private final boolean emissive;

  public BakedQuad(TextureAtlasSprite sprite, Direction direction, int color, boolean emissive) {
    this.sprite = sprite;
    this.direction = direction;
    this.color = color;
    this.emissive = emissive;
  }

  public TextureAtlasSprite getSprite() { return sprite; }
  public Direction getDirection() { return direction; }
  /** The RGB colour baked into the quad's vertices. */
  public int getColor() { return color; }
  public boolean isEmissive() { return emissive; }
}
