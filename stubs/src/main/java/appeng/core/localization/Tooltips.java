// Stand-in for AE2's Tooltips: tooltip text pieces.
package appeng.core.localization;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class Tooltips {
  private Tooltips() {}

  public static MutableComponent of(Component... parts) {
    MutableComponent out = Component.empty();
    for (Component p : parts) out.append(p);
    return out;
  }

  public static MutableComponent of(String text) { return Component.literal(text); }
  public static MutableComponent of(LocalizationEnum text) { return text.text(); }
  public static MutableComponent ofUnformattedNumber(long number) { return Component.literal(String.valueOf(number)); }

  /**
   * The ratio and emptyWhenZero are ignored, so the number is always plain text, whereas AE2
   * colors it by the ratio.
   */
  public static MutableComponent ofUnformattedNumberWithRatioColor(long number, double ratio, boolean emptyWhenZero) {
    return Component.literal(String.valueOf(number));
  }
}
