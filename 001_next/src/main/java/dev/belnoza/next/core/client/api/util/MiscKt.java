package dev.belnoza.next.core.client.api.util;

import net.minecraft.client.Minecraft;

public final class MiscKt {
    private MiscKt() {
        // prevent instances and inheritance
    }

    public static Minecraft getClientSafe() {
        return Minecraft.getInstance();
    }

    public static Minecraft getClient() {
        return Minecraft.getInstance();
    }
}
