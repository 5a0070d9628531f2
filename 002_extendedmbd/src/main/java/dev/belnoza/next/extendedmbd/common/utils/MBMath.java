/*
 * Narrows a long to int, clamping at the int range instead of wrapping.
 */
package dev.belnoza.next.extendedmbd.common.utils;

public class MBMath {

    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (value < Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return (int) value;
    }

}
