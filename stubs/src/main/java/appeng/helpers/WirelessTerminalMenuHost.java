// Stand-in for AE2's WirelessTerminalMenuHost: a wireless terminal held by a player, linked through access points.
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

  public record AccessPointSignal(double distanceSquared, double maxRangeSquared) {}
}
