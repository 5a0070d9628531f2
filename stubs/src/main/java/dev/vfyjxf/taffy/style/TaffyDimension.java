// Stand-in for Taffy's TaffyDimension: a length, percent or auto size.
package dev.vfyjxf.taffy.style;
public record TaffyDimension(float value, boolean percent) {
    public static TaffyDimension length(float value) { return new TaffyDimension(value, false); }
    public static TaffyDimension percent(float value) { return new TaffyDimension(value, true); }
}
