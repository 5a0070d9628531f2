// Stand-in for Taffy's AlignItems: cross-axis alignment.
package dev.vfyjxf.taffy.style;
public enum AlignItems { START, END, FLEX_START, FLEX_END, CENTER, BASELINE, STRETCH }
