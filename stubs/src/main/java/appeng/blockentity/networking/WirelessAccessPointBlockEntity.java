// Stand-in for AE2's WirelessAccessPointBlockEntity: an access point whose slot takes wireless boosters.
package appeng.blockentity.networking;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.inventories.InternalInventory;
import appeng.api.util.DimensionalBlockPos;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEItems;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import appeng.util.inv.filter.AEItemDefinitionFilter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class WirelessAccessPointBlockEntity extends AENetworkedBlockEntity implements IWirelessAccessPoint, InternalInventoryHost {
  private final AppEngInternalInventory inv = new AppEngInternalInventory(this, 1);

  public WirelessAccessPointBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    inv.setFilter(new AEItemDefinitionFilter(AEItems.WIRELESS_BOOSTER));
    getMainNode().setFlags(appeng.api.networking.GridFlags.REQUIRE_CHANNEL);
  }

  public InternalInventory getInternalInventory() { return inv; }

  /** Power use grows with the boosters installed. */
  private void updatePower() {
    // Idle draw here is 1 plus the booster count, whereas AE2 takes it from its configured
    // wireless power formula.
    getMainNode().setIdlePowerUsage(1.0 + inv.getStackInSlot(0).getCount());
  }

  @Override public void onReady() {
    updatePower();
    super.onReady();
  }

  @Override public void onChangeInventory(AppEngInternalInventory inv, int slot) { updatePower(); }
  @Override public void saveChangedInventory(AppEngInternalInventory inv) { saveChanges(); }
  @Override public DimensionalBlockPos getLocation() { return new DimensionalBlockPos(getLevel(), getBlockPos()); }
  @Override public boolean isActive() { return getMainNode().isActive(); }
  /**
   * Range here is 16 plus 16 per booster, whereas AE2 takes it from its configured wireless range
   * formula.
   */
  @Override public double getRange() { return 16 + 16 * inv.getStackInSlot(0).getCount(); }
}
