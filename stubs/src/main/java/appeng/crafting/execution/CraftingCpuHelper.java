// Stand-in for AE2's CraftingCpuHelper: taking a pattern's inputs out of a CPU's inventory and putting them back.
package appeng.crafting.execution;

import appeng.api.config.Actionable;
import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.crafting.inv.ListCraftingInventory;
import net.minecraft.world.level.Level;

public final class CraftingCpuHelper {
  private CraftingCpuHelper() {}

  /** One craft's inputs, taken from the inventory; null (and nothing taken) when any input is missing. */
  public static KeyCounter[] extractPatternInputs(IPatternDetails details, ListCraftingInventory inventory, Level level,
      KeyCounter expectedOutputs, KeyCounter expectedContainerItems) {
    IPatternDetails.IInput[] inputs = details.getInputs();
    KeyCounter[] out = new KeyCounter[inputs.length];
    for (int i = 0; i < inputs.length; i++) {
      out[i] = new KeyCounter();
      long needed = inputs[i].getMultiplier();
      for (GenericStack candidate : inputs[i].getPossibleInputs()) {
        AEKey key = candidate.what();
        long want = candidate.amount() * needed;
        // The level argument is never read: a candidate is taken by its exact key alone, whereas
        // AE2 also checks each key against the level through the input's isValid.
        if (inventory.extract(key, want, Actionable.SIMULATE) < want) continue;
        inventory.extract(key, want, Actionable.MODULATE);
        out[i].add(key, want);
        AEKey remaining = inputs[i].getRemainingKey(key);
        if (remaining != null) expectedContainerItems.add(remaining, needed);
        break;
      }
      if (out[i].isEmpty()) {
        reinjectPatternInputs(inventory, out);
        return null;
      }
    }
    for (GenericStack output : details.getOutputs()) expectedOutputs.add(output.what(), output.amount());
    return out;
  }

  public static void reinjectPatternInputs(ListCraftingInventory inventory, KeyCounter[] inputs) {
    for (KeyCounter counter : inputs) {
      if (counter == null) continue;
      for (var e : counter) inventory.insert(e.getKey(), e.getLongValue(), Actionable.MODULATE);
    }
  }

  /** Moves the plan's used items from the grid's storage into the CPU; all or nothing. */
  public static boolean tryExtractInitialItems(appeng.api.networking.crafting.ICraftingPlan plan, appeng.api.networking.IGrid grid,
      ListCraftingInventory cpuInventory, appeng.api.networking.security.IActionSource src) {
    var storage = grid.getStorageService().getInventory();
    KeyCounter taken = new KeyCounter();
    for (var e : plan.usedItems()) {
      long got = storage.extract(e.getKey(), e.getLongValue(), Actionable.MODULATE, src);
      taken.add(e.getKey(), got);
      if (got < e.getLongValue()) {
        for (var t : taken) storage.insert(t.getKey(), t.getLongValue(), Actionable.MODULATE, src);
        return false;
      }
    }
    for (var t : taken) cpuInventory.insert(t.getKey(), t.getLongValue(), Actionable.MODULATE);
    return true;
  }

  /** Returns what the CPU still holds to the grid's storage. */
  public static void storeItems(appeng.api.networking.IGrid grid, ListCraftingInventory cpuInventory) {
    if (grid == null) return;
    KeyCounter held = new KeyCounter();
    held.addAll(cpuInventory.list());
    for (var e : held) {
      long stored = grid.getStorageService().getInventory().insert(e.getKey(), e.getLongValue(), Actionable.MODULATE, appeng.api.networking.security.IActionSource.empty());
      cpuInventory.extract(e.getKey(), stored, Actionable.MODULATE);
    }
  }

  /** The power a craft costs: one AE per input unit. */
  public static double calculatePatternPower(KeyCounter[] inputs) {
    double power = 0;
    for (KeyCounter counter : inputs) for (var e : counter) power += (double) e.getLongValue() / e.getKey().getType().getAmountPerUnit();
    return power;
  }
}
