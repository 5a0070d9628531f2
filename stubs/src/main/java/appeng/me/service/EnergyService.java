// Stand-in for AE2's EnergyService: the grid's power, held by the power storages of its nodes (energy cells) and drawn for the nodes' idle use each tick.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IGridServiceProvider;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.api.networking.energy.IEnergyService;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;

public class EnergyService implements IEnergyService, IGridServiceProvider {
  private final IGrid grid;
  private final List<IAEPowerStorage> storages = new ArrayList<>();
  private Boolean powered;

  public EnergyService(IGrid grid) { this.grid = grid; }

  @Override public void addNode(IGridNode node, CompoundTag savedData) {
    IAEPowerStorage storage = node.getService(IAEPowerStorage.class);
    if (storage != null) storages.add(storage);
  }

  @Override public void removeNode(IGridNode node) { storages.remove(node.getService(IAEPowerStorage.class)); }

  @Override public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
    double wanted = multiplier.multiply(amount), taken = 0;
    for (IAEPowerStorage storage : storages) {
      if (taken >= wanted) break;
      taken += storage.extractAEPower(wanted - taken, mode, PowerMultiplier.ONE);
    }
    return multiplier.divide(taken);
  }

  /** Stores power in the grid's storages; returns what did not fit. */
  public double injectPower(double amount, Actionable mode) {
    for (IAEPowerStorage storage : storages) amount = storage.injectAEPower(amount, mode);
    return amount;
  }

  @Override public double getStoredPower() { return storages.stream().mapToDouble(IAEPowerStorage::getAECurrentPower).sum(); }
  @Override public double getMaxStoredPower() { return storages.stream().mapToDouble(IAEPowerStorage::getAEMaxPower).sum(); }
  @Override public boolean isNetworkPowered() { return getStoredPower() > 0; }

  /** What the grid's nodes draw per tick. */
  public double getIdlePowerUsage() { return grid.getNodes().stream().mapToDouble(IGridNode::getIdlePowerUsage).sum(); }

  /** Draws the idle use; the nodes hear when the grid's power goes on or off. */
  @Override public void onServerEndTick() {
    extractAEPower(getIdlePowerUsage(), Actionable.MODULATE, PowerMultiplier.ONE);
    boolean now = isNetworkPowered();
    if (powered != null && powered == now) return;
    powered = now;
    for (IGridNode node : List.copyOf(grid.getNodes())) ((appeng.me.GridNode) node).notifyState(IGridNodeListener.State.POWER);
  }
}
