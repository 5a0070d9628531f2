// Stand-in for AE2's AECraftingPattern: AE2's crafting-table pattern.
package appeng.crafting.pattern;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import java.util.List;

public class AECraftingPattern implements IPatternDetails {
  private final AEItemKey definition;
  private final IInput[] inputs;
  private final List<GenericStack> outputs;

  /**
   * Takes the inputs and outputs as given, while AE2 decodes them from the pattern item's crafting
   * recipe.
   */
  public AECraftingPattern(AEItemKey definition, IInput[] inputs, List<GenericStack> outputs) {
    this.definition = definition;
    this.inputs = inputs;
    this.outputs = outputs;
  }

  @Override public AEItemKey getDefinition() { return definition; }
  @Override public IInput[] getInputs() { return inputs; }
  @Override public List<GenericStack> getOutputs() { return outputs; }
}
