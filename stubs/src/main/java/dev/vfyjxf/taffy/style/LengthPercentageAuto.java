// Stand-in for Taffy's LengthPercentageAuto: a length, percent or auto offset.
package dev.vfyjxf.taffy.style;
public record LengthPercentageAuto(float value, boolean percent) {
    public static LengthPercentageAuto length(float value) { return new LengthPercentageAuto(value, false); }
    public static LengthPercentageAuto percent(float value) { return new LengthPercentageAuto(value, true); }
}
