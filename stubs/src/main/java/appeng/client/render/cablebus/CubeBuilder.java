// Stand-in for AE2's CubeBuilder: adds a quad per drawn face of each cube, with the current sprite, colour and emissivity.
package appeng.client.render.cablebus;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class CubeBuilder {
  private final List<BakedQuad> output;
  private EnumSet<Direction> drawFaces = EnumSet.allOf(Direction.class);
  private TextureAtlasSprite texture;
  private int color = 0xFFFFFF;
  private boolean emissive;

  public CubeBuilder(List<BakedQuad> output) {
    this.output = output;
  }

  public void addCube(float x1, float y1, float z1, float x2, float y2, float z2) {
    for (Direction face : drawFaces) output.add(new BakedQuad(texture, face, color, emissive));
  }

  public void setTexture(TextureAtlasSprite texture) { this.texture = texture; }
  public void setColorRGB(int color) { this.color = color & 0xFFFFFF; }
  public void setEmissiveMaterial(boolean emissive) { this.emissive = emissive; }
  public void setDrawFaces(EnumSet<Direction> drawFaces) { this.drawFaces = drawFaces; }

  // Texture placement (UV flips, rotations, custom UVs) only affects how a face is drawn: not kept.
  public void setFlipU(Direction face, boolean flip) {}
  public void setFlipV(Direction face, boolean flip) {}
  public void setUvRotation(Direction face, int rotation) {}
  public void setCustomUv(Direction face, float u1, float v1, float u2, float v2) {}
}
