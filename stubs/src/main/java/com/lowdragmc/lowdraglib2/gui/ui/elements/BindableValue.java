// Stand-in for LDLib2's BindableValue: an invisible element holding a bound value.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
public class BindableValue<T> extends BindableUIElement<T> {
    private T value;

    @Override public BindableValue<T> setValue(T value, boolean notify) {
        this.value = value;
        if (notify) notifyListeners();
        return this;
    }
    @Override public T getValue() { return value; }
    @Override public BindableValue<T> bind(com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SimpleBinding<T> binding) { super.bind(binding); return this; }
}
