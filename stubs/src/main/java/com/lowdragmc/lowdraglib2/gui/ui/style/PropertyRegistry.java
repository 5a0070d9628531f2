// Stand-in for LDLib2's PropertyRegistry: the built-in style properties.
package com.lowdragmc.lowdraglib2.gui.ui.style;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.data.Transform2D;

public final class PropertyRegistry {
    public static final Property<IGuiTexture> BACKGROUND = new Property<>("background");
    public static final Property<IGuiTexture> OVERLAY = new Property<>("overlay");
    public static final Property<IGuiTexture> HOVER_OVERLAY = new Property<>("hover-overlay");
    public static final Property<IGuiTexture> SLOT_OVERLAY = new Property<>("slot-overlay");
    public static final Property<Tooltips> TOOLTIPS = new Property<>("tooltips");
    public static final Property<Transform2D> TRANSFORM_2D = new Property<>("transform");
    public static final Property<Integer> COLOR = new Property<>("color");

    private PropertyRegistry() {}
}
