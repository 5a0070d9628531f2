/*
 * Holds a translation key and its text value. Both component builders use only the key, so the
 * text shown comes from the loaded language, while the value is only read through getValue.
 */
package dev.belnoza.next.core.common.api.language;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class LanguageNode {
    private final String key;
    private final String value;

    public LanguageNode(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public MutableComponent getTranslatable() {
        return Component.translatable(key);
    }

    public MutableComponent translatable(Object... args) {
        return Component.translatable(key, args);
    }
}
