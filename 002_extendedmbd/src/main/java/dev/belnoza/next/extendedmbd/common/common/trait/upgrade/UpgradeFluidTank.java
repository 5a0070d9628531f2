/*
 * A fluid tank trait with an upgrade item slot whose contents decide the capacity of every tank. A
 * change to the slot arms a two-tick countdown, and serverTick then calls changeUpgradeSlot.
 * changeUpgradeSlot takes the "hatch_capacity" value, sets it on each tank and cuts any fluid
 * above it. The same recompute runs one tick after the machine loads. The upgrade item is dropped
 * on machine break, and memory-card data is handled only when the definition enables upgrades.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.upgrade;

import com.lowdragmc.lowdraglib2.misc.FluidStorage;
import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.fluid.FluidTankCapabilityTrait;

import dev.belnoza.next.extendedmbd.common.api.ISettingsMemoryCard;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class UpgradeFluidTank extends FluidTankCapabilityTrait implements Upgrade, ISettingsMemoryCard {
    /**
     * Chains to the parent's holder so inherited managed fields stay persisted and synced.
     */
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(UpgradeFluidTank.class, FluidTankCapabilityTrait.MANAGED_FIELD_HOLDER);
    @Persisted
    @DescSynced
    public final ItemStackTransfer upgradeStorage = this.createUpgradeStorage();
    /**
     * Countdown state for the deferred recompute; it is not persisted, and the load-time recompute
     * covers anything pending on unload.
     */
    private int changeUpgradeCooldown = 0;
    private boolean pendingUpgradeChange = false;

    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    @Override
    public void serverTick() {
        // The countdown is set to 2 by a slot change, becomes 1 on the next tick and 0 on the one
        // after, which triggers a single recompute even after several quick edits.
        if (pendingUpgradeChange && changeUpgradeCooldown > 0) {
            changeUpgradeCooldown--;
            if (changeUpgradeCooldown == 0) {
                pendingUpgradeChange = false;
                changeUpgradeSlot();
            }
        }

        // The parent's tick runs after the recompute.
        super.serverTick();
    }

    @Override
    public UpgradeFluidTankDefinition getDefinition() {
        return (UpgradeFluidTankDefinition) super.getDefinition();
    }

    @Override
    public void changeUpgradeSlot() {

        // With upgrades disabled, tank capacities are never changed here.
        if (!getDefinition().isUpgrade()) return;

        if (getMachine().getLevel() == null || getMachine().getLevel().isClientSide) return;
        // getValidCount receives the recipe IO, the "hatch_capacity" key and the definition's
        // configured capacity, and its result is cast to int.
        int capacity = (int) getValidCount(getDefinition().getRecipeHandlerIO(), "hatch_capacity", getDefinition().getCapacity());

        for (int i = 0; i < getDefinition().getTankSize(); i++) {
            // Unlike the chemical tank, every storage up to the definition's tank size gets the
            // new capacity.
            FluidStorage st = storages[i];
            st.setCapacity(capacity);
            // Fluid above the new capacity is cut in place, for example from 10000 mB to 8000 mB.
            // The excess is not moved anywhere.
            if (!st.getFluid().isEmpty() && st.getFluid().getAmount() > capacity) {
                st.getFluid().setAmount(capacity);
            }
        }
    }

    @Override
    public void onMachineLoad() {
        super.onMachineLoad();
        if (getMachine().getLevel() instanceof ServerLevel serverLevel) {
            // The recompute is queued on the server for one tick later rather than run inside
            // load; clients never schedule it.
            serverLevel.getServer().tell(new TickTask(1, this::changeUpgradeSlot));
        }
    }

    @Override
    public void readConfigFromTag(@NotNull HolderLookup.Provider registries, CompoundTag tag, @NotNull Player player) {
        if (getDefinition().isUpgrade()) {
            readCardTag(registries, tag, player);
        }
    }

    public UpgradeFluidTank(MBDMachine machine, UpgradeFluidTankDefinition definition) {
        super(machine, definition);
        // Recalculate the capacity a couple of ticks after the upgrade slot changes
        upgradeStorage.setOnContentsChanged(() -> {
            // Only arms the countdown; serverTick does the actual recompute.
            pendingUpgradeChange = true;
            changeUpgradeCooldown = 2;
        });
    }

    @Override
    public void onMachineDrop(Entity entity, List<ItemStack> drops) {
        if (!getDefinition().isUpgrade()) return;

        // Only slot 0 of the upgrade inventory is dropped.
        if (!upgradeStorage.getStackInSlot(0).isEmpty()) drops.add(upgradeStorage.getStackInSlot(0));
    }

    @Override
    public ItemStackTransfer getUpgradeInventory() {
        return upgradeStorage;
    }

    @Override
    public CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        if (getDefinition().isUpgrade()) {
            // With upgrades disabled the returned tag stays empty.
            writeCardTag(registries, tag);
        }
        return tag;
    }
}
