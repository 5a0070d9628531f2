// Stand-in for AE2's AEBasePoweredBlockEntity: an inventory block entity with an internal AE power buffer.
package appeng.blockentity.powersink;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.blockentity.AEBaseInvBlockEntity;
import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

public abstract class AEBasePoweredBlockEntity extends AEBaseInvBlockEntity {
  private double internalMaxPower = 10000;
  private double internalCurrentPower;
  private Set<Direction> powerSides = EnumSet.allOf(Direction.class);

  public AEBasePoweredBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
  }

  protected void setInternalMaxPower(double max) { this.internalMaxPower = max; }
  public double getAEMaxPower() { return internalMaxPower; }
  public double getInternalCurrentPower() { return internalCurrentPower; }
  public void setInternalCurrentPower(double power) { this.internalCurrentPower = Math.max(0, Math.min(power, internalMaxPower)); }
  protected void setPowerSides(Set<Direction> sides) { this.powerSides = sides; }

  public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
    // This stub ignores the multiplier argument and treats the amount as raw AE, whereas AE2
    // scales the request by the multiplier and scales the result back.
    double taken = Math.min(amount, internalCurrentPower);
    if (mode == Actionable.MODULATE) internalCurrentPower -= taken;
    return taken;
  }

  public double injectAEPower(double amount, Actionable mode) {
    double put = Math.min(amount, internalMaxPower - internalCurrentPower);
    if (mode == Actionable.MODULATE) internalCurrentPower += put;
    return amount - put;
  }

  /** The buffer as an FE store on the power sides (1 AE = 2 FE). */
  public IEnergyStorage getEnergyStorage(Direction side) {
    if (side != null && !powerSides.contains(side)) return null;
    return new IEnergyStorage() {
      @Override public int receiveEnergy(int fe, boolean simulate) {
        double left = injectAEPower(fe / 2.0, Actionable.ofSimulate(simulate));
        return (int) (fe - left * 2);
      }
      @Override public int extractEnergy(int fe, boolean simulate) { return 0; }
      @Override public int getEnergyStored() { return (int) (internalCurrentPower * 2); }
      @Override public int getMaxEnergyStored() { return (int) (internalMaxPower * 2); }
      @Override public boolean canExtract() { return false; }
      @Override public boolean canReceive() { return true; }
    };
  }

  @Override public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    super.loadTag(data, registries);
    internalCurrentPower = data.getDouble("internalCurrentPower");
  }

  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    super.saveAdditional(data, registries);
    data.putDouble("internalCurrentPower", internalCurrentPower);
  }
}
