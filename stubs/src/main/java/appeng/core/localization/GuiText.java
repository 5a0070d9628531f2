// Stand-in for AE2's GuiText: AE2's GUI texts.
package appeng.core.localization;

public enum GuiText implements LocalizationEnum {
  Types, Of, Precise, Fuzzy, Partitioned, Included, Excluded, SearchPlaceholder, WirelessRange, InvalidPattern, Crafts, With;

  @Override public String getTranslationKey() { return "gui.ae2." + name(); }
}
