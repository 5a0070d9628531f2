// Stand-in for AE2's CraftingUnitType: the kinds of crafting CPU blocks, with the storage bytes and co-processor threads each adds.
package appeng.block.crafting;

public enum CraftingUnitType {
  UNIT(0, 0), ACCELERATOR(0, 1), STORAGE_1K(1024, 0), STORAGE_64K(65536, 0);

  private final long storageBytes;
  private final int acceleratorThreads;

  CraftingUnitType(long storageBytes, int acceleratorThreads) {
    this.storageBytes = storageBytes;
    this.acceleratorThreads = acceleratorThreads;
  }

  public long getStorageBytes() { return storageBytes; }
  public int getAcceleratorThreads() { return acceleratorThreads; }
}
