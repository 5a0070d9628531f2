// Stand-in for Minecraft's Font: text measuring at 6 pixels per character.
package net.minecraft.client.gui;

public class Font {
  public final int lineHeight = 9;

  public int width(String text) { return text.length() * 6; }
}
