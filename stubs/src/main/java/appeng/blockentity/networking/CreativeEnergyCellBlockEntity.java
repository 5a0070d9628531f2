// Stand-in for AE2's CreativeEnergyCellBlockEntity: an endless power source for its grid.
package appeng.blockentity.networking;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CreativeEnergyCellBlockEntity extends AENetworkedBlockEntity implements IAEPowerStorage {
  public CreativeEnergyCellBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    getMainNode().setIdlePowerUsage(0).addService(IAEPowerStorage.class, this);
  }

  @Override public double getAECurrentPower() { return Long.MAX_VALUE / 10000.0; }
  @Override public double getAEMaxPower() { return Long.MAX_VALUE / 10000.0; }
  @Override public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) { return amount; }
  @Override public double injectAEPower(double amount, Actionable mode) { return 0; }
}
