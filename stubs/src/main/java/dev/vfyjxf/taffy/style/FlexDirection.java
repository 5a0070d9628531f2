// Stand-in for Taffy's FlexDirection: row or column.
package dev.vfyjxf.taffy.style;
public enum FlexDirection { ROW, COLUMN, ROW_REVERSE, COLUMN_REVERSE }
