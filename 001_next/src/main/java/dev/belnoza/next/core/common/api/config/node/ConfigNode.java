/*
 * Wraps a NeoForge config value so callers read its current setting through the non-overridable
 * get().
 */
package dev.belnoza.next.core.common.api.config.node;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigNode<T> {
    private final ModConfigSpec.ConfigValue<T> value;

    public ConfigNode(ModConfigSpec.ConfigValue<T> value) {
        this.value = value;
    }

    public final T get() {
        return value.get();
    }
}
