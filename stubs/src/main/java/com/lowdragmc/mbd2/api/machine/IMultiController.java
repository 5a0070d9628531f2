// Stand-in for Multiblocked2's IMultiController: a multiblock controller with its formed structure.
package com.lowdragmc.mbd2.api.machine;

import com.lowdragmc.mbd2.api.pattern.MultiblockState;
import java.util.List;

public interface IMultiController extends IMachine {
  boolean isFormed();

  MultiblockState getMultiblockState();

  List<IMultiPart> getParts();
}
