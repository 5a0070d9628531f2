// Stand-in for LDLib2's SimpleBinding: a model getter/setter bound to a UI value, with the synced value between them.
package com.lowdragmc.lowdraglib2.gui.sync.bindings.impl;
import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class SimpleBinding<T> {
    public final Supplier<T> getter;
    public final Consumer<T> setter;
    public final Consumer<T> remoteSetter;
    public final SyncStrategy c2s;
    private final SyncValue<T> syncValue;

    @SuppressWarnings("unchecked")
    SimpleBinding(Supplier<T> getter, Consumer<T> setter, Consumer<T> remoteSetter, SyncStrategy c2s, Class<?> type) {
        this.getter = getter;
        this.setter = setter;
        this.remoteSetter = remoteSetter;
        this.c2s = c2s;
        this.syncValue = new SyncValue<>("binding", (Class<T>) type, null);
        syncValue.setValueProvider(getter);
        if (remoteSetter != null) syncValue.addListener(remoteSetter);
    }

    public SyncValue<T> getSyncValue() { return syncValue; }
    /** The UI side changed the value: it goes to the model unless client-to-server sync is off. */
    public void setFromUI(T value) { if (c2s != SyncStrategy.NONE && setter != null) setter.accept(value); }
}
