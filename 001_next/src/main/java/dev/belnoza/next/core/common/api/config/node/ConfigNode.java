package dev.belnoza.next.core.common.api.config.node;

public class ConfigNode<T> {
    private final T value;

    public ConfigNode(T value) {
        this.value = value;
    }

    public final T get() {
        return value;
    }
}
