// Stand-in for LDLib2's TextFormattingUtil: short number strings for slot amounts.
package com.lowdragmc.lowdraglib2.gui.util;
public final class TextFormattingUtil {
    private static final String[] UNITS = {"", "K", "M", "G", "T", "P", "E"};
    private TextFormattingUtil() {}

    /** The number in at most the given number of digits, with a K/M/G... unit when it does not fit (e.g. 12345 in 4 -> 12K). */
    public static String formatLongToCompactString(long value, int digits) {
        String plain = Long.toString(value);
        if (plain.length() <= digits) return plain;
        int unit = 0;
        double v = value;
        while (Long.toString((long) v).length() > digits - 1 && unit < UNITS.length - 1) { v /= 1000; unit++; }
        return (long) v + UNITS[unit];
    }
}
