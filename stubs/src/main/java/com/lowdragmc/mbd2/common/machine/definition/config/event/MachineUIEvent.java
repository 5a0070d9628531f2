// Stand-in for Multiblocked2's MachineUIEvent: posted on the game bus when a machine's UI is built.
package com.lowdragmc.mbd2.common.machine.definition.config.event;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import net.neoforged.bus.api.Event;

public class MachineUIEvent extends Event {
  public final MBDMachine machine;
  public final com.lowdragmc.lowdraglib2.gui.ui.UI ui;

  public MachineUIEvent(MBDMachine machine, com.lowdragmc.lowdraglib2.gui.ui.UI ui) {
    this.machine = machine;
    this.ui = ui;
  }
}
