// Stand-in for Multiblocked2's IO: the direction a trait or recipe content works in.
package com.lowdragmc.mbd2.api.capability.recipe;

public enum IO {
  IN, OUT, BOTH, NONE;

  /** True when this direction covers the other one (BOTH covers IN and OUT). */
  public boolean support(IO io) {
    if (io == this) return true;
    if (io == NONE) return false;
    return this == BOTH;
  }
}
