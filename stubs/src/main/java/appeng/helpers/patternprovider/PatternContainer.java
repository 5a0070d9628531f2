// Stand-in for AE2's PatternContainer: a pattern holder shown in the pattern access terminal.
package appeng.helpers.patternprovider;

import appeng.api.implementations.blockentities.PatternContainerGroup;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.IGrid;

public interface PatternContainer {
  IGrid getGrid();
  InternalInventory getTerminalPatternInventory();
  PatternContainerGroup getTerminalGroup();

}
