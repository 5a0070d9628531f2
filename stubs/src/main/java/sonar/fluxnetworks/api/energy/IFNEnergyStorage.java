// Stand-in for Flux Networks' IFNEnergyStorage: an energy store with long amounts.
package sonar.fluxnetworks.api.energy;

public interface IFNEnergyStorage {
  /** Returns the energy accepted. */
  long receiveEnergyL(long maxReceive, boolean simulate);

  /** Returns the energy given. */
  long extractEnergyL(long maxExtract, boolean simulate);

  long getEnergyStoredL();
  long getMaxEnergyStoredL();
  boolean canExtract();
  boolean canReceive();
}
