// Stand-in for Taffy's FlexWrap: wrapping of flex lines.
package dev.vfyjxf.taffy.style;
public enum FlexWrap { NO_WRAP, WRAP, WRAP_REVERSE }
