/*
 * Contract for writing a block's configuration into a CompoundTag and applying one back, with the
 * reading player passed along.
 */
package dev.belnoza.next.extendedmbd.common.api;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public interface ISettingsMemoryCard {
    CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider registries);

    void readConfigFromTag(@NotNull HolderLookup.Provider registries, CompoundTag compoundTag, @NotNull Player player);
}
