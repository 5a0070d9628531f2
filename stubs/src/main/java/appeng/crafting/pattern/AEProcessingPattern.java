// Stand-in for AE2's AEProcessingPattern: a decoded processing pattern (sparse inputs and outputs, condensed per key).
package appeng.crafting.pattern;

import appeng.api.crafting.IPatternDetails;
import appeng.api.ids.AEComponents;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.level.Level;

public class AEProcessingPattern implements IPatternDetails {
  private final AEItemKey definition;
  private final List<GenericStack> sparseInputs;
  private final List<GenericStack> sparseOutputs;
  private final IInput[] inputs;
  private final List<GenericStack> outputs;

  public AEProcessingPattern(AEItemKey definition) {
    this.definition = definition;
    EncodedProcessingPattern encoded = Objects.requireNonNull(definition.get(AEComponents.ENCODED_PROCESSING_PATTERN), "not a processing pattern");
    this.sparseInputs = encoded.sparseInputs();
    this.sparseOutputs = encoded.sparseOutputs();
    List<IInput> condensed = new ArrayList<>();
    for (GenericStack stack : condense(sparseInputs)) condensed.add(new Input(stack));
    this.inputs = condensed.toArray(IInput[]::new);
    this.outputs = condense(sparseOutputs);
  }

  private static List<GenericStack> condense(List<GenericStack> stacks) {
    Map<AEKey, Long> sums = new LinkedHashMap<>();
    for (GenericStack stack : stacks) if (stack != null) sums.merge(stack.what(), stack.amount(), Long::sum);
    List<GenericStack> out = new ArrayList<>();
    sums.forEach((key, amount) -> out.add(new GenericStack(key, amount)));
    return out;
  }

  @Override public AEItemKey getDefinition() { return definition; }
  @Override public IInput[] getInputs() { return inputs; }
  @Override public List<GenericStack> getOutputs() { return outputs; }
  public List<GenericStack> getSparseInputs() { return sparseInputs; }
  public List<GenericStack> getSparseOutputs() { return sparseOutputs; }

  /** Patterns are equal when their encoded items are. */
  @Override public boolean equals(Object o) { return o instanceof AEProcessingPattern p && p.definition.equals(definition); }
  @Override public int hashCode() { return definition.hashCode(); }

  private record Input(GenericStack template) implements IInput {
    @Override public GenericStack[] getPossibleInputs() { return new GenericStack[] {new GenericStack(template.what(), 1)}; }
    @Override public long getMultiplier() { return template.amount(); }
    @Override public boolean isValid(AEKey input, Level level) { return input.matches(template); }
    @Override public AEKey getRemainingKey(AEKey template) { return null; }
  }
}
