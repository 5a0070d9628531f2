// Stand-in for BrandonsCore's IOPStorage: an energy store in OP (long) units.
package com.brandon3055.brandonscore.api.power;

public interface IOPStorage {
  long receiveOP(long maxReceive, boolean simulate);
  long extractOP(long maxExtract, boolean simulate);
  long getOPStored();
  long getMaxOPStored();
  boolean canExtract();
  boolean canReceive();

  /** Adds (or with a negative amount removes) energy without limits; returns the change made. */
  long modifyEnergyStored(long amount);
}
