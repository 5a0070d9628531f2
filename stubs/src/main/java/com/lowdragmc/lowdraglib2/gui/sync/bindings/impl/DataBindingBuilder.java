// Stand-in for LDLib2's DataBindingBuilder: builds a SimpleBinding from a getter and setter.
package com.lowdragmc.lowdraglib2.gui.sync.bindings.impl;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class DataBindingBuilder<T> {
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private Consumer<T> remoteSetter;
    private SyncStrategy c2s = SyncStrategy.CHANGED_PERIODIC;
    private Class<?> type = Object.class;

    private DataBindingBuilder(Supplier<T> getter, Consumer<T> setter) { this.getter = getter; this.setter = setter; }

    public static <T> DataBindingBuilder<T> create(Supplier<T> getter, Consumer<T> setter) { return new DataBindingBuilder<>(getter, setter); }
    public static DataBindingBuilder<Boolean> bool(Supplier<Boolean> getter, Consumer<Boolean> setter) { return create(getter, setter).syncType(Boolean.class); }
    public static DataBindingBuilder<Boolean> boolS2C(Supplier<Boolean> getter) { return s2c(getter, Boolean.class); }
    public static DataBindingBuilder<Float> floatValS2C(Supplier<Float> getter) { return s2c(getter, Float.class); }
    public static DataBindingBuilder<Long> longValS2C(Supplier<Long> getter) { return s2c(getter, Long.class); }
    public static DataBindingBuilder<String> stringS2C(Supplier<String> getter) { return s2c(getter, String.class); }
    private static <T> DataBindingBuilder<T> s2c(Supplier<T> getter, Class<T> type) { return create(getter, (T v) -> {}).c2sStrategy(SyncStrategy.NONE).syncType(type); }

    public DataBindingBuilder<T> remoteSetter(Consumer<T> remoteSetter) { this.remoteSetter = remoteSetter; return this; }
    public DataBindingBuilder<T> c2sStrategy(SyncStrategy strategy) { this.c2s = strategy; return this; }
    public DataBindingBuilder<T> syncType(Class<?> type) { this.type = type; return this; }
    public DataBindingBuilder<T> type(Class<?> type) { this.type = type; return this; }
    public SimpleBinding<T> build() { return new SimpleBinding<>(getter, setter, remoteSetter, c2s, type); }
}
