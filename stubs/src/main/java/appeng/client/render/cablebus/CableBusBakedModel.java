// Stand-in for AE2's CableBusBakedModel: bakes a cable bus's quads from its render state.
package appeng.client.render.cablebus;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public class CableBusBakedModel {
  private static final Material CORE = new Material(InventoryMenu.BLOCK_ATLAS, ResourceLocation.fromNamespaceAndPath("ae2", "part/cable/core"));

  public List<BakedQuad> getQuads(CableBusRenderState renderState) {
    List<BakedQuad> quads = new ArrayList<>();
    addCableQuads(renderState, quads);
    return quads;
  }

  /** AE2's own cable: here a core cube in the cable colour. */
  private void addCableQuads(CableBusRenderState renderState, List<BakedQuad> quads) {
    CubeBuilder builder = new CubeBuilder(quads);
    builder.setTexture(CORE.sprite());
    builder.setColorRGB(renderState.getCableColor().mediumVariant);
    builder.addCube(5, 5, 5, 11, 11, 11);
  }
}
