// Stand-in for Multiblocked2's EnergyFormattingUtil: short text for energy amounts.
package com.lowdragmc.mbd2.utils;

public final class EnergyFormattingUtil {
  private static final String[] UNITS = {"", "K", "M", "G", "T", "P", "E"};

  private EnergyFormattingUtil() {}

  /** 1234 gives "1.23K"; amounts under 1000 stay as they are. */
  public static String formatExtended(long amount) {
    int unit = 0;
    double value = amount;
    while (Math.abs(value) >= 1000 && unit < UNITS.length - 1) {
      value /= 1000;
      unit++;
    }
    return unit == 0 ? Long.toString(amount) : String.format(java.util.Locale.ROOT, "%.2f%s", value, UNITS[unit]);
  }
}
