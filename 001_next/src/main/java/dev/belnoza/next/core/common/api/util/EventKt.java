package dev.belnoza.next.core.common.api.util;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public final class EventKt {
    private EventKt() {
        // prevent instances and inheritance
    }

    public static IEventBus getEventBus() {
        return NeoForge.EVENT_BUS;
    }
}
