// Stand-in for LDLib2's BindableUIElement: an element showing one value that can be bound to model data.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SimpleBinding;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import java.util.ArrayList;
import java.util.List;

public abstract class BindableUIElement<T> extends UIElement {
    private final List<SimpleBinding<T>> bindings = new ArrayList<>();

    public abstract BindableUIElement<T> setValue(T value, boolean notify);
    public abstract T getValue();
    public BindableUIElement<T> setValue(T value) { return setValue(value, true); }

    /** Binds the element: the model's value, when synced, is shown (without writing it back); the UI's changes go to the model. */
    public BindableUIElement<T> bind(SimpleBinding<T> binding) {
        bindings.add(binding);
        addSyncValue(binding.getSyncValue().addListener(value -> setValue(value, false)));
        return this;
    }
    public BindableUIElement<T> unbind(SimpleBinding<T> binding) {
        bindings.remove(binding);
        getSyncValues().remove(binding.getSyncValue());
        return this;
    }
    /** The shown value changed in the UI: tells the listeners and writes it through the bindings. */
    protected void notifyListeners() {
        T value = getValue();
        bindings.forEach(b -> b.setFromUI(value));
    }
}
