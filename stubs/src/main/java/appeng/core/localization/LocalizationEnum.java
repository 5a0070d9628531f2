// Stand-in for AE2's LocalizationEnum: a translation key as text.
package appeng.core.localization;

import net.minecraft.network.chat.MutableComponent;

public interface LocalizationEnum {
  String getTranslationKey();

  default MutableComponent text() { return net.minecraft.network.chat.Component.translatable(getTranslationKey()); }
  default MutableComponent text(Object... args) { return net.minecraft.network.chat.Component.translatable(getTranslationKey(), args); }
}
