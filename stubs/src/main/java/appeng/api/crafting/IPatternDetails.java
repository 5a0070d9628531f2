// Stand-in for AE2's IPatternDetails: a decoded pattern's inputs and outputs.
package appeng.api.crafting;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import java.util.List;
import net.minecraft.world.level.Level;

public interface IPatternDetails {
  AEItemKey getDefinition();
  IInput[] getInputs();
  List<GenericStack> getOutputs();

  default GenericStack getPrimaryOutput() { return getOutputs().get(0); }

  /** Hands every held input to the sink, one call per key. */
  default void pushInputsToExternalInventory(appeng.api.stacks.KeyCounter[] inputHolder, PatternInputSink inputSink) {
    for (appeng.api.stacks.KeyCounter counter : inputHolder) for (var entry : counter) inputSink.pushInput(entry.getKey(), entry.getLongValue());
  }

  @FunctionalInterface
  interface PatternInputSink {
    void pushInput(AEKey key, long amount);
  }

  interface IInput {
    GenericStack[] getPossibleInputs();
    long getMultiplier();
    boolean isValid(AEKey input, Level level);
    AEKey getRemainingKey(AEKey template);
  }
}
