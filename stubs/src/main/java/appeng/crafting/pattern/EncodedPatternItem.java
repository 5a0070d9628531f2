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

  /** What the pattern crafts and from what, or that it is invalid (it cannot be decoded in the tooltip's level). */
  @Override public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> lines,
      net.minecraft.world.item.TooltipFlag flag) {
    IPatternDetails details = context.level() == null ? null : decode(stack, context.level());
    if (details == null) {
      lines.add(appeng.core.localization.GuiText.InvalidPattern.text().withStyle(net.minecraft.ChatFormatting.RED));
      return;
    }
    for (var output : details.getOutputs()) lines.add(appeng.core.localization.GuiText.Crafts.text().append(" " + output.amount() + " x ").append(output.what().getDisplayName()));
    for (var input : details.getInputs()) {
      var first = input.getPossibleInputs()[0];
      lines.add(appeng.core.localization.GuiText.With.text().append(" " + first.amount() * input.getMultiplier() + " x ").append(first.what().getDisplayName()));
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
