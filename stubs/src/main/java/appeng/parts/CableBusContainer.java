// Stand-in for AE2's CableBusContainer: the parts of one cable bus and the render state the client bakes its model from.
package appeng.parts;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.client.render.cablebus.CableBusRenderState;
import appeng.api.networking.IGridConnection;
import appeng.api.util.AECableType;
import appeng.me.GridConnection;
import appeng.parts.networking.SmartCablePart;
import net.minecraft.core.Direction;

public class CableBusContainer {
  private final IPartHost host;

  public CableBusContainer(IPartHost host) {
    this.host = host;
  }

  /** The part on the side; null gives the cable in the middle. */
  public IPart getPart(Direction side) { return host.getPart(side); }

  /** The cable's colour, and for each side its cable connects on: the connection, the channels it carries and whether a cable bus is there. */
  public CableBusRenderState getRenderState() {
    CableBusRenderState state = new CableBusRenderState();
    state.setCableColor(host.getColor());
    if (!(host.getPart(null) instanceof SmartCablePart cable) || cable.getGridNode() == null) return state;
    state.setCableType(AECableType.SMART);
    for (IGridConnection c : cable.getGridNode().getConnections()) {
      Direction side = ((GridConnection) c).getDirection(cable.getGridNode());
      if (side == null) continue;
      state.getConnectionTypes().put(side, AECableType.SMART);
      state.getChannelsOnSide().put(side, c.getUsedChannels());
      var level = host.getBlockEntity().getLevel();
      if (level.getBlockEntity(host.getBlockEntity().getBlockPos().relative(side)) instanceof IPartHost) state.getCableBusAdjacent().add(side);
    }
    return state;
  }
}
