// Stand-in for AE2's ButtonToolTips: translation keys of button tooltips.
package appeng.core.localization;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Unlike AE2's enum, this one does not implement LocalizationEnum, so it cannot be passed where
 * that interface is expected.
 */
public enum ButtonToolTips {
  Craftable,
  SubstitutionsOn,
  SubstitutionsOff,
  SubstitutionsDescEnabled,
  SubstitutionsDescDisabled,
  FluidSubstitutions,
  FluidSubstitutionsDescEnabled,
  FluidSubstitutionsDescDisabled;

  public String getTranslationKey() { return "gui.tooltips.ae2." + name(); }

  public MutableComponent text(Object... args) { return Component.translatable(getTranslationKey(), args); }
}
