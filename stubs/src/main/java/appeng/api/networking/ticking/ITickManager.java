// Stand-in for AE2's ITickManager: wakes, alerts and sleeps ticking devices.
package appeng.api.networking.ticking;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridService;

public interface ITickManager extends IGridService {
  boolean alertDevice(IGridNode node);
  boolean wakeDevice(IGridNode node);
  boolean sleepDevice(IGridNode node);
}
