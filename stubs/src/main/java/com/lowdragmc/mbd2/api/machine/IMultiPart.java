// Stand-in for Multiblocked2's IMultiPart: a part of a multiblock.
package com.lowdragmc.mbd2.api.machine;

public interface IMultiPart extends IMachine {
}
