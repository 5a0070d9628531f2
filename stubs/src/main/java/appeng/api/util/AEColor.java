// Stand-in for AE2's AEColor: the 16 dye colours plus fluix (transparent), with tint values.
package appeng.api.util;

public enum AEColor {
  WHITE(0xBEBEBE), ORANGE(0xF99739), MAGENTA(0xC259C4), LIGHT_BLUE(0x7C9CD1), YELLOW(0xFFEB3B), LIME(0x6FD93B),
  PINK(0xF18BC4), GRAY(0x808080), LIGHT_GRAY(0xB4B4B4), CYAN(0x17CCBE), PURPLE(0x9C3BBE), BLUE(0x3D56C6),
  BROWN(0x8A5A35), GREEN(0x539B20), RED(0xBC2D25), BLACK(0x2B2B2B), TRANSPARENT(0x8C6ADB);

  public final int mediumVariant;

  AEColor(int mediumVariant) { this.mediumVariant = mediumVariant; }

  /** The dark shade (the medium one halved) and the light shade (halfway to white) of the colour. */
  public int getBlackVariant() { return mediumVariant >> 1 & 0x7F7F7F; }
  public int getWhiteVariant() { return (mediumVariant >> 1 & 0x7F7F7F) + 0x808080; }

  public String getEnglishName() { return name().toLowerCase(java.util.Locale.ROOT); }
  public String getRegistryPrefix() { return this == TRANSPARENT ? "fluix" : getEnglishName(); }
}
