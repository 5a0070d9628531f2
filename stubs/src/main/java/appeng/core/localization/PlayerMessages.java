// Stand-in for AE2's PlayerMessages: chat messages AE2 sends to players.
package appeng.core.localization;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Unlike AE2's enum, this one does not implement LocalizationEnum.
 */
public enum PlayerMessages {
  MissingBlankPatterns("Missing %s blank patterns."),
  InvalidMachine("Invalid machine."),
  SettingsLoaded("Settings loaded."),
  SettingsSaved("Settings saved.");

  private final String englishText;

  PlayerMessages(String englishText) { this.englishText = englishText; }

  public String getTranslationKey() { return "chat.ae2." + name(); }
  public String getEnglishText() { return englishText; }

  public MutableComponent text(Object... args) { return Component.translatable(getTranslationKey(), args); }
}
