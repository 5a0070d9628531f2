// Stand-in for Taffy's AlignContent: main-axis distribution.
package dev.vfyjxf.taffy.style;
public enum AlignContent { START, END, FLEX_START, FLEX_END, CENTER, STRETCH, SPACE_BETWEEN, SPACE_EVENLY, SPACE_AROUND }
