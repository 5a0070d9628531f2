/*
 * Holds an encoded pattern as an ItemStack, saves it to and restores it from NBT, and decodes it
 * into pattern details against a server level when asked. A change callback is stored and exposed
 * through the change-aware interface.
 */
package dev.belnoza.next.extendedmbd.common.api.ae;

import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;

import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

public class SaveIPatternDetails implements IContentChangeAware, INBTSerializable<CompoundTag> {
    public ItemStack detail = ItemStack.EMPTY;
    /**
     * No-op default, so a caller can run the callback before one is set.
     */
    protected Runnable onContentsChanged = () -> {};

    public ItemStack getDetail() {
        return detail;
    }


    public IPatternDetails load(ServerLevel server) {
        return PatternDetailsHelper.decodePattern(detail, server);
    }

    @Override
    public void deserializeNBT(@NotNull HolderLookup.Provider registries, @NotNull CompoundTag compoundTag) {
        try {
            this.detail = ItemStack.parseOptional(registries, compoundTag);
        } catch (RuntimeException e) {
            this.detail = ItemStack.EMPTY;
        }
    }

    @Override
    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider registries) {
        return (CompoundTag) this.detail.saveOptional(registries);
    }

    public Runnable getOnContentsChanged() {
        return onContentsChanged;
    }

    public void setOnContentsChanged(Runnable onContentsChanged) {
        this.onContentsChanged = onContentsChanged;
    }

    public boolean equals(IPatternDetails pattern, ServerLevel server) {
        // Compares by reference with ItemStack.EMPTY, the value the field default and
        // deserializeNBT assign; otherwise the stored stack is decoded and checked against
        // pattern.
        if (detail == ItemStack.EMPTY) return false;
        return pattern.equals(this.load(server));
    }

    public void save(ItemStack stack) {
        this.detail = stack;
    }
}
