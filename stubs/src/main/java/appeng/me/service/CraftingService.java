// Stand-in for AE2's CraftingService: the patterns the grid's crafting providers offer.
package appeng.me.service;

import appeng.api.crafting.IPatternDetails;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridServiceProvider;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingService;
import appeng.api.stacks.AEKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;

public class CraftingService implements ICraftingService, IGridServiceProvider {
  private final Map<IGridNode, List<IPatternDetails>> patterns = new LinkedHashMap<>();

  @Override public void addNode(IGridNode node, CompoundTag savedData) { refreshNodeCraftingProvider(node); }
  @Override public void removeNode(IGridNode node) { patterns.remove(node); }

  public void refreshNodeCraftingProvider(IGridNode node) {
    ICraftingProvider provider = node.getService(ICraftingProvider.class);
    if (provider != null) patterns.put(node, List.copyOf(provider.getAvailablePatterns()));
  }

  @Override public Collection<IPatternDetails> getCraftingFor(AEKey output) {
    List<IPatternDetails> out = new ArrayList<>();
    patterns.values().forEach(l -> l.stream().filter(p -> p.getPrimaryOutput().what().equals(output)).forEach(out::add));
    return out;
  }

  /** The providers of the grid that offer the pattern. */
  public Iterable<ICraftingProvider> getProviders(IPatternDetails pattern) {
    List<ICraftingProvider> out = new ArrayList<>();
    patterns.forEach((node, list) -> { if (list.contains(pattern)) out.add(node.getService(ICraftingProvider.class)); });
    return out;
  }

  @Override public boolean isRequesting(AEKey what) { return false; }
}
