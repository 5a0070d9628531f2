// Stand-in for LDLib2's StylesheetManager: names of the built-in stylesheets.
package com.lowdragmc.lowdraglib2.gui.ui.style;
public final class StylesheetManager {
    public static final String ORE_MERGED = "ldlib2:ore_merged";
    private StylesheetManager() {}
}
