// Stand-in for LDLib2's Configurator: one entry of an editor configurator.
package com.lowdragmc.lowdraglib2.configurator.ui;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class Configurator extends UIElement {
    public final String name;
    public Configurator(String name) { this.name = name; }
}
