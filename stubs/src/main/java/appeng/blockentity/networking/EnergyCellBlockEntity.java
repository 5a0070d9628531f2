// Stand-in for AE2's EnergyCellBlockEntity: a block that stores AE power for its grid (200,000 AE), saved with the block.
package appeng.blockentity.networking;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class EnergyCellBlockEntity extends AENetworkedBlockEntity implements IAEPowerStorage {
  private double stored;

  public EnergyCellBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    getMainNode().setIdlePowerUsage(0).addService(IAEPowerStorage.class, this);
  }

  @Override public double getAECurrentPower() { return stored; }
  @Override public double getAEMaxPower() { return 200_000; }

  @Override public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
    double taken = Math.min(multiplier.multiply(amount), stored);
    // Stored power changes only mark the block for saving in this stub, whereas AE2's energy cell
    // also updates the block's fill-level state.
    if (mode == Actionable.MODULATE && taken > 0) { stored -= taken; saveChanges(); }
    return multiplier.divide(taken);
  }

  @Override public double injectAEPower(double amount, Actionable mode) {
    double fits = Math.min(amount, getAEMaxPower() - stored);
    if (mode == Actionable.MODULATE && fits > 0) { stored += fits; saveChanges(); }
    return amount - fits;
  }

  @Override public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    super.loadTag(data, registries);
    stored = data.getDouble("internalCurrentPower");
  }

  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    super.saveAdditional(data, registries);
    data.putDouble("internalCurrentPower", stored);
  }
}
