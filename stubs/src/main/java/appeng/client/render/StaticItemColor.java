// Stand-in for AE2's StaticItemColor: tints an item's layers with the shades of one AE colour.
package appeng.client.render;

import appeng.api.util.AEColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;

public class StaticItemColor implements ItemColor {
  private final AEColor color;

  public StaticItemColor(AEColor color) {
    this.color = color;
  }

  /** Layer 1 is the dark shade, 2 the medium and 3 the light one; other layers are untinted. */
  @Override public int getColor(ItemStack stack, int tintIndex) {
    return switch (tintIndex) {
      case 1 -> color.getBlackVariant();
      case 2 -> color.mediumVariant;
      case 3 -> color.getWhiteVariant();
      default -> -1;
    };
  }
}
