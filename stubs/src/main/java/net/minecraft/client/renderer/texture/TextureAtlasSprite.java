// Stand-in for Minecraft's TextureAtlasSprite: a texture's place in an atlas, named by the texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
  private final ResourceLocation atlas;
  private final ResourceLocation name;

  public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
    this.atlas = atlas;
    this.name = name;
  }

  public ResourceLocation atlasLocation() { return atlas; }
  public ResourceLocation getName() { return name; }

  /** The sprite's corners on the atlas (the whole atlas in the stand-in). */
  public float getU0() { return 0; }
  public float getU1() { return 1; }
  public float getV0() { return 0; }
  public float getV1() { return 1; }

  @Override public String toString() { return "sprite " + name; }
}
