// Stand-in for LDLib2's LayoutProperties: the layout values that can be set as style properties.
package com.lowdragmc.lowdraglib2.gui.ui.layout;
import com.lowdragmc.lowdraglib2.gui.ui.style.Property;
import dev.vfyjxf.taffy.style.LengthPercentageAuto;
import dev.vfyjxf.taffy.style.TaffyDimension;

public final class LayoutProperties {
    public static final Property<TaffyDimension> WIDTH = new Property<>("width");
    public static final Property<TaffyDimension> HEIGHT = new Property<>("height");
    public static final Property<LengthPercentageAuto> LEFT = new Property<>("left");
    public static final Property<LengthPercentageAuto> TOP = new Property<>("top");
    private LayoutProperties() {}
}
