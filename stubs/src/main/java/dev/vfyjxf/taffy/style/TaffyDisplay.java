// Stand-in for Taffy's TaffyDisplay: how a node is laid out.
package dev.vfyjxf.taffy.style;
public enum TaffyDisplay { FLEX, GRID, BLOCK, NONE }
