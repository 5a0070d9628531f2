// Stand-in for AE2's SmartCableTextures: the channel-overlay textures of smart cables.
package appeng.client.render.cablebus;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public class SmartCableTextures {
  public static final Material[] SMART_CHANNELS_TEXTURES = new Material[10];

  static {
    for (int i = 0; i < SMART_CHANNELS_TEXTURES.length; i++) {
      SMART_CHANNELS_TEXTURES[i] = new Material(InventoryMenu.BLOCK_ATLAS,
          ResourceLocation.fromNamespaceAndPath("ae2", "part/cable/smart/channels_" + i));
    }
  }
}
