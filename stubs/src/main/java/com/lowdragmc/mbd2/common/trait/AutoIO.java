// Stand-in for Multiblocked2's AutoIO: settings of a trait's automatic input/output with its neighbours.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.mbd2.api.capability.recipe.IO;

public class AutoIO {
  @Configurable protected IO io = IO.BOTH;
  @Configurable protected int interval = 20;

  public IO getIo() { return io; }
  public void setIo(IO io) { this.io = io; }
  public int getInterval() { return interval; }
  public void setInterval(int interval) { this.interval = interval; }
}
