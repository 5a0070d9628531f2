/*
 * Formats counts for display, either with dot grouping or shortened with a thousands suffix. A
 * count that overflows a long is shown as the number of whole long ranges plus the remainder.
 */
package dev.belnoza.next.extendedmbd.common.utils;

import java.text.DecimalFormat;
import java.util.Locale;

public class NumberFormatter {

    private static final DecimalFormat FORMAT = new DecimalFormat("#.#");
    private static final String[] SUFFIXES = {"", "k", "M", "G", "T", "Q", "Qi", "Sx", "Sp", "Oc", "No", "Dc"};


    public static String formatWithOverflow(long longCount, long amount, boolean useDots) {
        if (longCount == 0) {
            return useDots ? formatWithDots(amount) : formatWithSuffix(amount);
        }
        String formattedAmount = useDots ? formatWithDots(amount) : formatWithSuffix(amount);
        String formattedLongCount = useDots ? formatWithDots(longCount) : formatWithSuffix(longCount);
        // Example with suffixes: longCount 2 and amount 5000 give "2×Long + 5k".
        return formattedLongCount + "×Long + " + formattedAmount;
    }

    public static String formatWithSuffix(long number) {
        if (number < 1000) return String.valueOf(number);

        // The exponent picks the suffix, e.g. 1,234,567 has log10 ≈ 6.09, so exp is 2 and the
        // value shows as "1.2M".
        int exp = (int) (Math.log10(number) / 3);
        if (exp >= SUFFIXES.length) exp = SUFFIXES.length - 1;

        double shortNumber = number / Math.pow(1000, exp);
        // A value that rounds up to 1000 moves to the next suffix, e.g. 999960 shows as "1M".
        if (shortNumber >= 999.95 && exp < SUFFIXES.length - 1) shortNumber = number / Math.pow(1000, ++exp);
        // FORMAT uses the default locale, so a decimal comma is turned into a dot.
        String formatted = FORMAT.format(shortNumber).replace(",", ".");

        return formatted + SUFFIXES[exp];
    }

    public static String formatWithDots(long number) {
        // US grouping is applied first and its commas are swapped for dots, e.g. 1234567 gives
        // "1.234.567".
        String num = String.format(Locale.US, "%,d", number);
        return num.replace(",", ".");
    }

}
