// Stand-in for Multiblocked2's ToggleAutoIO: auto-IO settings that can be switched on and off.
package com.lowdragmc.mbd2.common.trait;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
public class ToggleAutoIO extends AutoIO {
  @Configurable protected boolean enable;

  public boolean isEnable() { return enable; }
  public void setEnable(boolean enable) { this.enable = enable; }
}
