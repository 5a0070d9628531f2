package dev.belnoza.next.core.common.api.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ChatKt {
    private ChatKt() {
        // prevent instances and inheritance
    }

    public static MutableComponent getLiteral(Object value) {
        return Component.literal(value.toString());
    }

    public static MutableComponent getTranslatable(String key) {
        return Component.translatable(key);
    }

    public static MutableComponent getColorBase(MutableComponent component) {
        return component.withColor(13619151);
    }

    public static MutableComponent getColorArg(MutableComponent component) {
        return component.withColor(7733129);
    }
}
