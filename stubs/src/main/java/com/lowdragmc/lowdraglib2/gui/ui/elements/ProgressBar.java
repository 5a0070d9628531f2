// Stand-in for LDLib2's ProgressBar: a bar filled by a 0..1 value, with a label.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

public class ProgressBar extends BindableUIElement<Float> {
    public final Label label = new Label();
    public final UIElement barContainer = new UIElement();
    public final UIElement bar = new UIElement();
    private float progress;

    public ProgressBar() { barContainer.addChild(bar); addChildren(barContainer, label); }

    public ProgressBar setProgress(float progress) { return setValue(progress, true); }
    public float getProgress() { return progress; }
    @Override public ProgressBar setValue(Float value, boolean notify) { progress = value == null ? 0 : value; if (notify) notifyListeners(); return this; }
    @Override public Float getValue() { return progress; }
}
