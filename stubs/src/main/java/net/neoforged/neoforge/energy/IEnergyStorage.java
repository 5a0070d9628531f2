// Stand-in for NeoForge's IEnergyStorage: an FE store with int transfer.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
  int receiveEnergy(int toReceive, boolean simulate);
  int extractEnergy(int toExtract, boolean simulate);
  int getEnergyStored();
  int getMaxEnergyStored();
  boolean canExtract();
  boolean canReceive();
}
