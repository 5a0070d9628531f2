// Stand-in for LDLib2's Scroller: a scroll bar with a value range.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import it.unimi.dsi.fastutil.floats.FloatConsumer;

public class Scroller extends BindableUIElement<Float> {
    public final Button scrollBar = new Button();
    protected float min = 0, max = 1, value;
    private FloatConsumer onValueChanged = v -> {};

    public Scroller() { addChild(scrollBar); }

    public Scroller setRange(float min, float max) { this.min = min; this.max = max; return this; }
    public Scroller setOnValueChanged(FloatConsumer listener) { onValueChanged = listener; return this; }
    @Override public Scroller setValue(Float value, boolean notify) {
        this.value = Math.max(min, Math.min(max, value));
        if (notify) { onValueChanged.accept(this.value); notifyListeners(); }
        return this;
    }
    @Override public Float getValue() { return value; }

    /** A horizontal scroller. */
    public static class Horizontal extends Scroller {}
    /** A vertical scroller. */
    public static class Vertical extends Scroller {}
}
