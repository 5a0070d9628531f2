// Stand-in for LDLib2's Property: a named style property.
package com.lowdragmc.lowdraglib2.gui.ui.style;
public record Property<T>(String name) {}
