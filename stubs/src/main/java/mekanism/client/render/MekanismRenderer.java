// Stand-in for Mekanism's MekanismRenderer: the block-atlas sprite of a chemical (named by its id), null for empty.
package mekanism.client.render;

import mekanism.api.chemical.ChemicalStack;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public final class MekanismRenderer {
  private static final ResourceLocation BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

  private MekanismRenderer() {}

  public static TextureAtlasSprite getChemicalTexture(ChemicalStack stack) {
    if (stack == null || stack.isEmpty()) return null;
    ResourceLocation id = stack.getChemical().getRegistryName();
    return id == null ? null : new TextureAtlasSprite(BLOCKS, id.withPrefix("chemical/"));
  }
}
