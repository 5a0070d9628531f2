/*
 * Registers two data component types that each carry a CompoundTag, saved with the tag codec and
 * synced to clients through a byte-buffer codec built from the same codec. The register must be
 * attached to the mod event bus before these holders resolve.
 */
package dev.belnoza.next.extendedmbd.common;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MBAComponents {
    public static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "example_extendedmbd");

    /**
     * Entries are built lazily by suppliers, so the holders stay empty until registration runs.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> SETTING_MACHINE_DATA = COMPONENTS.register("setting_machine_data",
            () -> DataComponentType.<CompoundTag>builder().persistent(CompoundTag.CODEC).networkSynchronized(
                    ByteBufCodecs.fromCodec(CompoundTag.CODEC)).build());

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CompoundTag>> PANEL_INVENTORY = COMPONENTS.register("panel_inventory",
            () -> DataComponentType.<CompoundTag>builder().persistent(CompoundTag.CODEC).networkSynchronized(ByteBufCodecs.fromCodec(CompoundTag.CODEC)).build());
}
