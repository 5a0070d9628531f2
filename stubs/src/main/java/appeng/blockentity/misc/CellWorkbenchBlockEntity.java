// Stand-in for AE2's CellWorkbenchBlockEntity: holds a cell; its config slots edit the cell's partition, its upgrade slots are the cell's
// cards and its fuzzy mode setting is the cell's.
package appeng.blockentity.misc;

import appeng.api.config.FuzzyMode;
import appeng.api.inventories.InternalInventory;
import appeng.api.storage.cells.ICellWorkbenchItem;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.api.upgrades.UpgradeInventories;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.util.ConfigInventory;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CellWorkbenchBlockEntity extends AEBaseBlockEntity implements InternalInventoryHost {
  /**
   * This stub never writes the cell slot to the block entity's saved data or reads it back, unlike
   * AE2, where the workbench keeps its cell across saves.
   */
  private final AppEngInternalInventory cell = new AppEngInternalInventory(this, 1, 1);
  private final ConfigInventory config = ConfigInventory.configTypes(63).changeListener(this::saveConfig).build();
  private boolean loading;

  public CellWorkbenchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

  public InternalInventory getCellInventory() { return cell; }
  public ConfigInventory getConfig() { return config; }

  private ICellWorkbenchItem getCell() { return cell.getStackInSlot(0).getItem() instanceof ICellWorkbenchItem item ? item : null; }

  public IUpgradeInventory getCellUpgrades() { return getCell() == null ? UpgradeInventories.empty() : getCell().getUpgrades(cell.getStackInSlot(0)); }

  public void setFuzzyMode(FuzzyMode mode) { if (getCell() != null) getCell().setFuzzyMode(cell.getStackInSlot(0), mode); }

  /** A cell put in: the config slots show its partition. */
  @Override public void onChangeInventory(AppEngInternalInventory inv, int slot) {
    loading = true;
    ConfigInventory cellConfig = getCell() == null ? null : getCell().getConfigInventory(cell.getStackInSlot(0));
    for (int i = 0; i < config.size(); i++) config.setStack(i, cellConfig != null && i < cellConfig.size() ? cellConfig.getStack(i) : null);
    loading = false;
  }

  @Override public void saveChangedInventory(AppEngInternalInventory inv) { saveChanges(); }

  private void saveConfig() {
    if (loading || getCell() == null) return;
    ItemStack stack = cell.getStackInSlot(0);
    ConfigInventory cellConfig = getCell().getConfigInventory(stack);
    cellConfig.beginBatch();
    for (int i = 0; i < cellConfig.size(); i++) cellConfig.setStack(i, config.getStack(i));
    cellConfig.endBatch();
  }
}
