// Stand-in for LDLib2's Switch: an on/off slider switch.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;

public class Switch extends BindableUIElement<Boolean> {
    private final SwitchStyle switchStyle = new SwitchStyle();
    private boolean on;

    public boolean isOn() { return on; }
    public Switch setOn(boolean on) { return setValue(on, true); }
    public SwitchStyle getSwitchStyle() { return switchStyle; }
    public Switch() { addEventListener("mouseDown", event -> setOn(!on)); }
    @Override public Switch setValue(Boolean value, boolean notify) {
        boolean changed = on != Boolean.TRUE.equals(value);
        on = Boolean.TRUE.equals(value);
        if (notify && changed) notifyListeners();
        return this;
    }
    @Override public Boolean getValue() { return on; }

    /** The textures of the switch's parts. */
    public static class SwitchStyle {
        public IGuiTexture baseTexture = IGuiTexture.EMPTY, hoverTexture = IGuiTexture.EMPTY, markTexture = IGuiTexture.EMPTY, unmarkTexture = IGuiTexture.EMPTY;
        public SwitchStyle baseTexture(IGuiTexture t) { baseTexture = t; return this; }
        public SwitchStyle hoverTexture(IGuiTexture t) { hoverTexture = t; return this; }
        public IGuiTexture pressedTexture = IGuiTexture.EMPTY;
        public SwitchStyle pressedTexture(IGuiTexture t) { pressedTexture = t; return this; }
        public SwitchStyle markTexture(IGuiTexture t) { markTexture = t; return this; }
        public SwitchStyle unmarkTexture(IGuiTexture t) { unmarkTexture = t; return this; }
    }
}
