// Stand-in for Minecraft's Style: a component's colour and formats.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public record Style(Integer color, Set<ChatFormatting> formats) {
  public static final Style EMPTY = new Style(null, Set.of());

  public Style withColor(int rgb) { return new Style(rgb, formats); }
  public Style withColor(ChatFormatting format) { return applyFormat(format); }
  public Style withItalic(Boolean italic) { return Boolean.TRUE.equals(italic) ? applyFormat(ChatFormatting.ITALIC) : this; }
  /**
   * Colour formats and RESET only join the set; Minecraft's sets the colour or clears the style.
   */
  public Style applyFormat(ChatFormatting format) {
    Set<ChatFormatting> set = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
    set.add(format);
    return new Style(color, set);
  }
}
