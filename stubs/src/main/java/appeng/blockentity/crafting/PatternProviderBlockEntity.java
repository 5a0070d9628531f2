// Stand-in for AE2's PatternProviderBlockEntity: offers the patterns in its nine slots to its grid; a pushed craft goes whole into an
// adjacent crafting machine, else into an adjacent item handler. What machines put into its return inventory goes into the grid's storage.
package appeng.blockentity.crafting;

import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.IGridNode;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.TickRateModulation;
import appeng.api.networking.ticking.TickingRequest;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.util.ConfigInventory;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

public class PatternProviderBlockEntity extends AENetworkedBlockEntity implements ICraftingProvider, IGridTickable, InternalInventoryHost {
  private final AppEngInternalInventory patternInventory = new AppEngInternalInventory(this, 9, 1);
  private final ConfigInventory returnInv = ConfigInventory.configStacks(9).allowOverstacking(true).changeListener(this::wake).build();
  private final List<IPatternDetails> patterns = new ArrayList<>();

  public PatternProviderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
    getMainNode().addService(ICraftingProvider.class, this).addService(IGridTickable.class, this);
  }

  public InternalInventory getPatternInventory() { return patternInventory; }
  public ConfigInventory getReturnInv() { return returnInv; }

  @Override public List<IPatternDetails> getAvailablePatterns() { return patterns; }
  /**
   * Always false in this stub, whereas AE2's provider reports busy while items from an earlier
   * push are still waiting to be sent.
   */
  @Override public boolean isBusy() { return false; }

  @Override public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder) {
    for (Direction side : Direction.values()) {
      BlockPos target = getBlockPos().relative(side);
      var machine = getLevel().getCapability(AECapabilities.CRAFTING_MACHINE, target, side.getOpposite());
      if (machine != null && machine.acceptsPlans() && machine.pushPattern(patternDetails, inputHolder, side.getOpposite())) return true;
      IItemHandler handler = getLevel().getCapability(Capabilities.ItemHandler.BLOCK, target, side.getOpposite());
      if (handler != null && insertAll(handler, inputHolder, true)) return insertAll(handler, inputHolder, false);
    }
    return false;
  }

  /** Inserts every input item; with simulate, only tells whether all would go in. */
  private static boolean insertAll(IItemHandler handler, KeyCounter[] inputs, boolean simulate) {
    for (KeyCounter counter : inputs) {
      for (var e : counter) {
        // Any non-item input fails the whole push into an item handler in this stub, whereas AE2
        // also pushes fluids and other key types to adjacent blocks.
        if (!(e.getKey() instanceof AEItemKey item)) return false;
        ItemStack rest = item.toStack((int) e.getLongValue());
        for (int slot = 0; slot < handler.getSlots() && !rest.isEmpty(); slot++) rest = handler.insertItem(slot, rest, simulate);
        if (!rest.isEmpty()) return false;
      }
    }
    return true;
  }

  private void wake() { getMainNode().ifPresent((grid, node) -> grid.getTickManager().alertDevice(node)); }

  @Override public TickingRequest getTickingRequest(IGridNode node) { return new TickingRequest(5, 40, false); }

  /** Moves the returned items into the grid's storage. */
  @Override public TickRateModulation tickingRequest(IGridNode node, int ticksSinceLastCall) {
    var storage = node.getGrid().getStorageService().getInventory();
    for (int slot = 0; slot < returnInv.size(); slot++) {
      GenericStack stack = returnInv.getStack(slot);
      if (stack == null) continue;
      long stored = storage.insert(stack.what(), stack.amount(), Actionable.MODULATE, IActionSource.ofMachine(this));
      returnInv.extract(slot, stack.what(), stored, Actionable.MODULATE);
    }
    return TickRateModulation.SLOWER;
  }

  @Override public void onChangeInventory(AppEngInternalInventory inv, int slot) {
    patterns.clear();
    for (ItemStack stack : patternInventory) {
      IPatternDetails details = PatternDetailsHelper.decodePattern(stack, getLevel());
      if (details != null) patterns.add(details);
    }
    ICraftingProvider.requestUpdate(getMainNode());
  }

  @Override public void saveChangedInventory(AppEngInternalInventory inv) { setChanged(); }

  @Override public void onReady() {
    super.onReady();
    onChangeInventory(patternInventory, 0);
  }

  @Override public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    super.loadTag(data, registries);
    patternInventory.readFromNBT(data, "patterns", registries);
    returnInv.readFromChildTag(data, "returnInv", registries);
  }

  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    super.saveAdditional(data, registries);
    patternInventory.writeToNBT(data, "patterns", registries);
    returnInv.writeToChildTag(data, "returnInv", registries);
  }
}
