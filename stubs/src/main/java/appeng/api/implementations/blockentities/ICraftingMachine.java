// Stand-in for AE2's ICraftingMachine: a machine a pattern provider pushes pattern inputs into.
package appeng.api.implementations.blockentities;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.KeyCounter;
import net.minecraft.core.Direction;

public interface ICraftingMachine {
  PatternContainerGroup getCraftingMachineInfo();
  boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputs, Direction ejectionDirection);
  boolean acceptsPlans();
}
