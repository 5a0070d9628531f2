// Stand-in for AE2's EncodedProcessingPattern: the sparse inputs and outputs saved on a processing pattern item.
package appeng.crafting.pattern;

import appeng.api.stacks.GenericStack;
import java.util.List;

public record EncodedProcessingPattern(List<GenericStack> sparseInputs, List<GenericStack> sparseOutputs) {
}
