/*
 * Shows whether an AE2 device is online and powered as one line of Jade tooltip text. The server
 * writes one boolean from the METrait, and the client turns it into AE2's own online or offline
 * translation key. shouldRequestData limits the server round trip to blocks that have the trait.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.trait.METrait;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.impl.ui.ElementHelper;

public enum MEProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    INSTANCE;

    @Nullable
    private static METrait find(Accessor<?> accessor) {
        return JadeUtils.findTrait(accessor, METrait.class);
    }


    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        // The flag is written only when the trait exists, so its absence means no line at all, not
        // "offline".
        if (data.contains("isOnlineAndPowered")) {
            boolean isOnlineAndPowered = data.getBoolean("isOnlineAndPowered");
            MutableComponent text;
            // Only true gives the online text; false gives the offline text.
            if (isOnlineAndPowered) {
                 text = Component.translatable("waila.ae2.DeviceOnline");
            } else {
                text = Component.translatable("waila.ae2.DeviceOffline");
            }
            tooltip.add(ElementHelper.INSTANCE.text(text));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        var ae = find(accessor);
        if (ae != null) {
            data.putBoolean("isOnlineAndPowered", ae.isOnlineAndPowered());
        }
    }

    @Override
    public boolean shouldRequestData(BlockAccessor accessor) {
        return find(accessor) != null;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("me_provider");
    }
}
