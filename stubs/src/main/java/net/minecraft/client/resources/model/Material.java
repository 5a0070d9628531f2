// Stand-in for Minecraft's Material: an atlas and a texture in it, giving its sprite.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Material {
  private final ResourceLocation atlas;
  private final ResourceLocation texture;

  public Material(ResourceLocation atlas, ResourceLocation texture) {
    this.atlas = atlas;
    this.texture = texture;
  }

  public ResourceLocation atlasLocation() { return atlas; }
  public ResourceLocation texture() { return texture; }
  public TextureAtlasSprite sprite() { return new TextureAtlasSprite(atlas, texture); }
}
