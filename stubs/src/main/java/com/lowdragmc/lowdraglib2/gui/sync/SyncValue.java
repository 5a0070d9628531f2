// Stand-in for LDLib2's SyncValue: a named value kept equal on server and client; listeners see each new value.
package com.lowdragmc.lowdraglib2.gui.sync;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class SyncValue<T> {
    public final String name;
    public final Class<T> type;
    private T value;
    private Supplier<T> valueProvider;
    private final List<Consumer<T>> listeners = new ArrayList<>();

    public SyncValue(String name, Class<T> type, T initial) { this.name = name; this.type = type; this.value = initial; }

    public SyncValue<T> setValueProvider(Supplier<T> provider) { this.valueProvider = provider; return this; }
    public SyncValue<T> addListener(Consumer<T> listener) { listeners.add(listener); return this; }
    public T getValue() { return value; }
    public void setValue(T value) { this.value = value; }

    /** Reads the server value and hands it to the listeners when it changed; the start calls this each tick. */
    public boolean sync() {
        if (valueProvider == null) return false;
        T next = valueProvider.get();
        if (Objects.equals(next, value)) return false;
        value = next;
        listeners.forEach(l -> l.accept(next));
        return true;
    }
}
