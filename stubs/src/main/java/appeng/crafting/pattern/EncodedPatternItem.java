// Stand-in for AE2's EncodedPatternItem: an item holding an encoded pattern, decoded by its decoder.
package appeng.crafting.pattern;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EncodedPatternItem extends Item {
  private final Decoder<?> decoder;

  public EncodedPatternItem(Properties properties, Decoder<?> decoder) {
    super(properties);
    this.decoder = decoder;
  }

  /** The pattern, or null when the stack holds none this item can read. */
  public IPatternDetails decode(ItemStack stack, Level level) {
    try {
      return decoder.decode(AEItemKey.of(stack), level);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** What the pattern makes, for display; empty when it cannot be read here. */
  public ItemStack getOutput(ItemStack stack) {
    IPatternDetails details = decode(stack, null);
    if (details == null || details.getOutputs().isEmpty() || !(details.getPrimaryOutput().what() instanceof AEItemKey key)) return ItemStack.EMPTY;
    return key.toStack((int) Math.max(1, details.getPrimaryOutput().amount()));
  }

  @FunctionalInterface
  public interface Decoder<T extends IPatternDetails> {
    T decode(AEItemKey what, Level level);
  }
}
