// Stand-in for AE2's ISaveProvider: the holder told to save a cell's changes.
package appeng.api.storage.cells;

public interface ISaveProvider {
  void saveChanges();
}
