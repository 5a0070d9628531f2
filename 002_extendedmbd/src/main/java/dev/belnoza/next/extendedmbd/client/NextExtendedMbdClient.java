/*
 * Client-only mod entry point; its constructor registers MBAClientConfig.SPEC as the CLIENT config
 * type so the loader can load and save those values.
 */
package dev.belnoza.next.extendedmbd.client;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(value = NextExtendedMbd.MOD_ID, dist = Dist.CLIENT)
public class NextExtendedMbdClient  {

    public NextExtendedMbdClient(IEventBus modEventBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, MBAClientConfig.SPEC);
    }
}
