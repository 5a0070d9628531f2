// Stand-in for AE2's StorageService: the grid's storage, merged from the storages its nodes mount (drives' cells), highest priority first; crafting CPUs waiting for a key take it first.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridServiceProvider;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;

public class StorageService implements IStorageService, IGridServiceProvider {
  private record Mount(MEStorage storage, int priority) {}

  private final IGrid grid;
  private final Map<IGridNode, List<Mount>> mounts = new LinkedHashMap<>();
  private final MEStorage inventory = new MEStorage() {
    @Override public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
      long left = amount - ((CraftingService) grid.getCraftingService()).insertIntoCpus(what, amount, mode);
      // This stub tries mounts only by descending priority, keeping mount order on ties, unlike
      // AE2, which within a priority first fills storages that report themselves preferred for the
      // key.
      for (Mount m : byPriority()) {
        if (left <= 0) break;
        left -= m.storage.insert(what, left, mode, source);
      }
      return amount - left;
    }

    @Override public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
      long taken = 0;
      for (Mount m : byPriority().reversed()) {
        if (taken >= amount) break;
        taken += m.storage.extract(what, amount - taken, mode, source);
      }
      return taken;
    }

    @Override public void getAvailableStacks(KeyCounter out) {
      for (Mount m : byPriority()) m.storage.getAvailableStacks(out);
    }
  };

  public StorageService(IGrid grid) { this.grid = grid; }

  private List<Mount> byPriority() {
    List<Mount> all = new ArrayList<>();
    mounts.values().forEach(all::addAll);
    all.sort(Comparator.comparingInt(Mount::priority).reversed());
    return all;
  }

  @Override public void addNode(IGridNode node, CompoundTag savedData) { refreshNodeStorageProvider(node); }
  @Override public void removeNode(IGridNode node) { mounts.remove(node); }

  @Override public void refreshNodeStorageProvider(IGridNode node) {
    IStorageProvider provider = node.getService(IStorageProvider.class);
    if (provider == null) return;
    List<Mount> list = new ArrayList<>();
    provider.mountInventories((storage, priority) -> list.add(new Mount(storage, priority)));
    mounts.put(node, list);
  }

  @Override public MEStorage getInventory() { return inventory; }
}
