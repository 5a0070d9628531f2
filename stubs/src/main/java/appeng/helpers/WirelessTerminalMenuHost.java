// Stand-in for AE2's WirelessTerminalMenuHost: a wireless terminal held by a player, reaching its grid through the grid's access points.
package appeng.helpers;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import net.minecraft.world.entity.player.Player;

public class WirelessTerminalMenuHost {
  private final Player player;

  public WirelessTerminalMenuHost(Player player) { this.player = player; }

  public Player getPlayer() { return player; }

  /** The signal of an access point: squared distance to it and its squared range. */
  protected AccessPointSignal getAccessPointSignal(IWirelessAccessPoint point) {
    var pos = point.getLocation();
    if (pos.getLevel() != player.level() || !point.isActive()) return null;
    var p = player.blockPosition();
    double dx = p.getX() - pos.pos().getX(), dy = p.getY() - pos.pos().getY(), dz = p.getZ() - pos.pos().getZ();
    return new AccessPointSignal(dx * dx + dy * dy + dz * dz, point.getRange() * point.getRange());
  }

  /** Whether the terminal reaches the grid: an access point of the grid has the player within its range. */
  public boolean rangeCheck(appeng.api.networking.IGrid grid) {
    for (var node : grid.getMachineNodes(appeng.blockentity.networking.WirelessAccessPointBlockEntity.class)) {
      AccessPointSignal signal = getAccessPointSignal((IWirelessAccessPoint) node.getOwner());
      if (signal != null && signal.distanceSquared() <= signal.maxRangeSquared()) return true;
    }
    return false;
  }

  public record AccessPointSignal(double distanceSquared, double maxRangeSquared) {}
}
