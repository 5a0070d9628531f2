// Stand-in for Taffy's TaffyPosition: relative or absolute placement.
package dev.vfyjxf.taffy.style;
public enum TaffyPosition { RELATIVE, ABSOLUTE }
