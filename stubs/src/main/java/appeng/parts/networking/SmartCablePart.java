// Stand-in for AE2's SmartCablePart: a coloured smart cable part.
package appeng.parts.networking;

import appeng.api.util.AEColor;
import appeng.items.parts.ColoredPartItem;
import appeng.parts.AEBasePart;
import net.minecraft.world.entity.player.Player;

public class SmartCablePart extends AEBasePart {
  public SmartCablePart(ColoredPartItem<?> partItem) { super(partItem); }

  /** The cable connects to the blocks around it on the sides its host has no part on. */
  @Override public void addToWorld() {
    var open = java.util.EnumSet.allOf(net.minecraft.core.Direction.class);
    open.removeIf(side -> getHost().getPart(side) != null);
    getMainNode().setExposedOnSides(open);
    getMainNode().create(getLevel(), getBlockEntity().getBlockPos());
  }

  public AEColor getCableColor() { return getPartItem() instanceof ColoredPartItem<?> c ? c.getColor() : AEColor.TRANSPARENT; }

  /** Recolours the cable: the stand-in just reports whether the colour changes. */
  public boolean changeColor(AEColor newColor, Player who) { return getCableColor() != newColor; }
}
