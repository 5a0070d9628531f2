// Stand-in for AE2's BasicCellInventory: the contents of a basic storage cell, bounded by its bytes (each type costs its bytes per type,
// amounts fill bytes at the key type's amount per byte) and its type limit; kept in the cell item's storage_cell_inv component.
package appeng.me.cells;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import appeng.items.storage.BasicStorageCell;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class BasicCellInventory implements StorageCell {
  private final ItemStack stack;
  private final BasicStorageCell cell;
  private final ISaveProvider container;
  private final KeyCounter stored = new KeyCounter();

  public BasicCellInventory(ItemStack stack, ISaveProvider container) {
    this.stack = stack;
    this.cell = (BasicStorageCell) stack.getItem();
    this.container = container;
    for (GenericStack s : stack.getOrDefault(AEComponents.STORAGE_CELL_INV, List.<GenericStack>of())) stored.add(s.what(), s.amount());
  }

  private long totalAmount() {
    long sum = 0;
    for (var e : stored) sum += e.getLongValue();
    return sum;
  }

  /** How much more of the key fits. */
  private long room(AEKey what) {
    boolean newType = stored.get(what) == 0;
    if (newType && stored.size() >= cell.getTotalTypes()) return 0;
    long freeBytes = cell.getBytes() - (long) (stored.size() + (newType ? 1 : 0)) * cell.getBytesPerType();
    return Math.max(0, freeBytes * cell.getKeyType().getAmountPerByte() - totalAmount());
  }

  @Override public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
    // Only the cell's key type and its room limit what goes in here, unlike AE2, which also
    // applies the cell's partition list and upgrades such as void.
    if (!cell.getKeyType().contains(what)) return 0;
    long n = Math.min(amount, room(what));
    if (n > 0 && mode == Actionable.MODULATE) { stored.add(what, n); saveChanges(); }
    return n;
  }

  @Override public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
    long n = Math.min(amount, stored.get(what));
    if (n > 0 && mode == Actionable.MODULATE) { stored.remove(what, n); stored.removeZeros(); saveChanges(); }
    return n;
  }

  private void saveChanges() {
    if (container != null) container.saveChanges(); else persist();
  }

  @Override public void getAvailableStacks(KeyCounter out) { out.addAll(stored); }

  @Override public void persist() {
    List<GenericStack> list = new ArrayList<>();
    for (var e : stored) list.add(new GenericStack(e.getKey(), e.getLongValue()));
    stack.set(AEComponents.STORAGE_CELL_INV, list);
  }

  @Override public CellState getStatus() {
    if (stored.isEmpty()) return CellState.EMPTY;
    if (room(stored.keySet().iterator().next()) == 0) return CellState.FULL;
    return stored.size() >= cell.getTotalTypes() ? CellState.TYPES_FULL : CellState.NOT_EMPTY;
  }

  @Override public double getIdleDrain() { return cell.getIdleDrain(); }
}
