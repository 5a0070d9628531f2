/*
 * Mod entry point whose constructor attaches the component register to the mod event bus so its
 * component types get registered.
 */
package dev.belnoza.next.extendedmbd.common;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("example_extendedmbd")
public class NextExtendedMbdCommon {

    public NextExtendedMbdCommon(IEventBus modEventBus, ModContainer modContainer) {
        MBAComponents.COMPONENTS.register(modEventBus);
    }
}
