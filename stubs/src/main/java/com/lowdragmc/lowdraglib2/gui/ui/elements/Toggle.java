// Stand-in for LDLib2's Toggle: an on/off button with a mark.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Toggle extends BindableUIElement<Boolean> {
    public final Button toggleButton = new Button();
    public final Label toggleLabel = new Label();
    private final ToggleStyle toggleStyle = new ToggleStyle();
    private boolean on;
    private Consumer<Boolean> onToggleChanged = b -> {};

    public Toggle() {
        addChildren(toggleButton, toggleLabel);
        toggleButton.setOnClick(e -> setOn(!on));
    }

    public boolean isOn() { return on; }
    public Toggle setOn(boolean on) { return setValue(on, true); }
    public Toggle setOnToggleChanged(Consumer<Boolean> listener) { onToggleChanged = listener; return this; }
    public Toggle setText(Component text) { toggleLabel.setText(text); return this; }
    public Toggle setText(String text) { return setText(Component.translatable(text)); }
    public Toggle noText() { removeChild(toggleLabel); return this; }
    public ToggleStyle getToggleStyle() { return toggleStyle; }
    @Override public Toggle setValue(Boolean value, boolean notify) {
        boolean changed = on != Boolean.TRUE.equals(value);
        on = Boolean.TRUE.equals(value);
        if (notify && changed) { onToggleChanged.accept(on); notifyListeners(); }
        return this;
    }
    @Override public Boolean getValue() { return on; }

    /** The mark textures of the on and off states. */
    public static class ToggleStyle {
        public IGuiTexture markTexture = IGuiTexture.EMPTY, unmarkTexture = IGuiTexture.EMPTY;
        public ToggleStyle markTexture(IGuiTexture t) { markTexture = t; return this; }
        public ToggleStyle unmarkTexture(IGuiTexture t) { unmarkTexture = t; return this; }
    }
}
