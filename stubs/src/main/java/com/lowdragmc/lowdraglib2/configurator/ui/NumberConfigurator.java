// Stand-in for LDLib2's NumberConfigurator: edits a number through a getter and setter.
package com.lowdragmc.lowdraglib2.configurator.ui;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class NumberConfigurator extends Configurator {
    public final Supplier<Number> getter;
    public final Consumer<Number> setter;
    public final Number defaultValue;
    public final boolean forceUpdate;
    public Number min, max;

    public NumberConfigurator(String name, Supplier<Number> getter, Consumer<Number> setter, Number defaultValue, boolean forceUpdate) {
        super(name);
        this.getter = getter;
        this.setter = setter;
        this.defaultValue = defaultValue;
        this.forceUpdate = forceUpdate;
    }

    public NumberConfigurator setRange(Number min, Number max) { this.min = min; this.max = max; return this; }
}
