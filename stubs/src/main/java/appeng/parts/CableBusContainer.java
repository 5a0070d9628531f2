// Stand-in for AE2's CableBusContainer: the parts of one cable bus and the render state the client bakes its model from.
package appeng.parts;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.client.render.cablebus.CableBusRenderState;
import net.minecraft.core.Direction;

public class CableBusContainer {
  private final IPartHost host;

  public CableBusContainer(IPartHost host) {
    this.host = host;
  }

  /** The part on the side; null gives the cable in the middle. */
  public IPart getPart(Direction side) { return host.getPart(side); }

  public CableBusRenderState getRenderState() {
    CableBusRenderState state = new CableBusRenderState();
    state.setCableColor(host.getColor());
    return state;
  }
}
