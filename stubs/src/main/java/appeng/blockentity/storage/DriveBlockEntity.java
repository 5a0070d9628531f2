// Stand-in for AE2's DriveBlockEntity: ten cell slots whose cells it mounts into its grid's storage; the cells' contents are written back
// to their items as they change, and its idle draw is the cells'.
package appeng.blockentity.storage;

import appeng.api.inventories.InternalInventory;
import appeng.api.networking.GridFlags;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import appeng.util.inv.filter.IAEItemFilter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class DriveBlockEntity extends AENetworkedBlockEntity implements IStorageProvider, ISaveProvider, InternalInventoryHost {
  private final AppEngInternalInventory inv = new AppEngInternalInventory(this, 10, 1);
  private final StorageCell[] cells = new StorageCell[10];
  private int priority;

  public DriveBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    inv.setFilter(new IAEItemFilter() {
      @Override public boolean allowInsert(InternalInventory inv, int slot, ItemStack stack) { return StorageCells.isCellHandled(stack); }
    });
    getMainNode().setFlags(GridFlags.REQUIRE_CHANNEL).addService(IStorageProvider.class, this);
  }

  public InternalInventory getInternalInventory() { return inv; }

  public void setPriority(int priority) {
    this.priority = priority;
    IStorageProvider.requestUpdate(getMainNode());
  }

  private StorageCell cell(int slot) {
    if (cells[slot] == null && !inv.getStackInSlot(slot).isEmpty()) cells[slot] = StorageCells.getCellInventory(inv.getStackInSlot(slot), this);
    return cells[slot];
  }

  @Override public void mountInventories(IStorageMounts storageMounts) {
    for (int slot = 0; slot < cells.length; slot++) if (cell(slot) != null) storageMounts.mount(cells[slot], priority);
  }

  @Override public void onChangeInventory(AppEngInternalInventory inv, int slot) {
    cells[slot] = null;
    double drain = 0;
    for (int i = 0; i < cells.length; i++) if (cell(i) != null) drain += cells[i].getIdleDrain();
    getMainNode().setIdlePowerUsage(drain);
    IStorageProvider.requestUpdate(getMainNode());
  }

  @Override public void saveChangedInventory(AppEngInternalInventory inv) { setChanged(); }

  /** A cell changed: its contents are written to its item. */
  @Override public void saveChanges() {
    for (StorageCell cell : cells) if (cell != null) cell.persist();
    setChanged();
  }

  @Override public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    super.loadTag(data, registries);
    inv.readFromNBT(data, "inv", registries);
    priority = data.getInt("priority");
  }

  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    super.saveAdditional(data, registries);
    inv.writeToNBT(data, "inv", registries);
    data.putInt("priority", priority);
  }
}
