// Stand-in for AE2's PatternDetailsHelper: encoded pattern items and decoding them.
package appeng.api.crafting;

import appeng.api.stacks.AEItemKey;
import appeng.crafting.pattern.EncodedPatternItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PatternDetailsHelper {
  private PatternDetailsHelper() {}

  public static boolean isEncodedPattern(ItemStack stack) { return stack != null && !stack.isEmpty() && stack.getItem() instanceof EncodedPatternItem; }

  public static IPatternDetails decodePattern(ItemStack stack, Level level) {
    return isEncodedPattern(stack) ? ((EncodedPatternItem) stack.getItem()).decode(stack, level) : null;
  }

  public static IPatternDetails decodePattern(AEItemKey what, Level level) {
    return what == null ? null : decodePattern(what.toStack(), level);
  }

  /** A processing pattern item holding these sparse inputs and outputs. */
  public static ItemStack encodeProcessingPattern(java.util.List<appeng.api.stacks.GenericStack> sparseInputs, java.util.List<appeng.api.stacks.GenericStack> sparseOutputs) {
    // This stub stores the two lists without any check, unlike AE2, which throws when no input is
    // non-null or when the first output is null.
    ItemStack stack = appeng.core.definitions.AEItems.PROCESSING_PATTERN.stack();
    stack.set(appeng.api.ids.AEComponents.ENCODED_PROCESSING_PATTERN, new appeng.crafting.pattern.EncodedProcessingPattern(sparseInputs, sparseOutputs));
    return stack;
  }

  public static <T extends IPatternDetails> EncodedPatternItemBuilder<T> encodedPatternItemBuilder(EncodedPatternItem.Decoder<T> decoder) {
    return new EncodedPatternItemBuilder<>(decoder);
  }

  public static final class EncodedPatternItemBuilder<T extends IPatternDetails> {
    private final EncodedPatternItem.Decoder<T> decoder;
    private Item.Properties properties = new Item.Properties();

    EncodedPatternItemBuilder(EncodedPatternItem.Decoder<T> decoder) { this.decoder = decoder; }

    public EncodedPatternItemBuilder<T> itemProperties(Item.Properties properties) { this.properties = properties; return this; }

    public EncodedPatternItem build() { return new EncodedPatternItem(properties, decoder); }
  }
}
