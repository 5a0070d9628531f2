/*
 * Item slot trait whose number of usable slots can be limited by installed upgrades. When the
 * definition's upgrade toggle is on, each change to the separate upgradeStorage starts a two-tick
 * countdown in serverTick. When the countdown ends, changeUpgradeSlot recomputes validCountSlots,
 * pushes it into the UpgradeItemSlotInv storage and ejects items from slots that are no longer
 * usable. The same recomputation is queued one server tick after the machine loads. The upgrade
 * items and validCountSlots are both persisted and synced to the client, where the definition's UI
 * reads validCountSlots to shade locked slots.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.upgrade;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.item.ItemSlotCapabilityTrait;

import dev.belnoza.next.extendedmbd.common.api.ISettingsMemoryCard;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;
import dev.belnoza.next.extendedmbd.common.inventory.UpgradeItemSlotInv;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.NotNull;

public class UpgradeItemSlot extends ItemSlotCapabilityTrait implements ISettingsMemoryCard, Upgrade {
    /**
     * Chains to the parent holder so that the persisted and synced fields of both classes are
     * managed together.
     */
    public final static ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(UpgradeItemSlot.class, ItemSlotCapabilityTrait.MANAGED_FIELD_HOLDER);

    @Persisted @DescSynced
    public final ItemStackTransfer upgradeStorage = createUpgradeStorage();
    @Persisted @DescSynced
    int validCountSlots = getDefinition().getSlotSize();

    private int changeUpgradeCooldown = 0;
    private boolean pendingUpgradeChange = false;

    @Override
    public void onMachineLoad() {
        super.onMachineLoad();
        if (getMachine().getLevel() instanceof ServerLevel serverLevel) {
            // The recomputation is queued as a task one tick later on the server instead of
            // running inside onMachineLoad; client levels skip it.
            serverLevel.getServer().tell(new TickTask(1, this::changeUpgradeSlot));
        }
    }

    @Override
    public ItemStackTransfer getUpgradeInventory() {
        return upgradeStorage;
    }

    @Override
    public void serverTick() {
        // Each contents change resets the countdown to 2, so a burst of changes leads to a single
        // recomputation, two ticks after the last change.
        if (pendingUpgradeChange && changeUpgradeCooldown > 0) {
            changeUpgradeCooldown--;
            if (changeUpgradeCooldown == 0) {
                pendingUpgradeChange = false;
                changeUpgradeSlot();
            }
        }
         super.serverTick();
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    public UpgradeItemSlot(MBDMachine machine, UpgradeItemSlotDefinition definition) {
        super(machine, definition);
        this.upgradeStorage.setOnContentsChanged(() -> {
            pendingUpgradeChange = true;
            changeUpgradeCooldown = 2;
        });

        if (getDefinition().isUpgrade()) {
            // On a dedicated server the count is slotSize / getMaxUpgrade(), so 16 / 4 gives 4; in
            // any other environment it is 7. Both values are replaced once changeUpgradeSlot runs.
            validCountSlots = FMLEnvironment.dist == Dist.DEDICATED_SERVER ? getDefinition().getSlotSize() / getMaxUpgrade() : 7;
        }
        // The storage was made by the superclass constructor, before validCountSlots was set
        ((UpgradeItemSlotInv) storage).setValidCountSlots(validCountSlots);
    }

    @Override
    public void changeUpgradeSlot() {
        // Only the server side of an upgrade-enabled slot changes the count, so clients keep the
        // synced value.
        if (!getDefinition().isUpgrade() || getMachine().getLevel() == null || getMachine().getLevel().isClientSide) return;
        List<ItemStack> toDrop = new ArrayList<>();

        int slotSize = getDefinition().getSlotSize();
        validCountSlots = (int) getValidCount(getDefinition().getRecipeHandlerIO(), "bus_slot", slotSize / getMaxUpgrade());
        ((UpgradeItemSlotInv) storage).setValidCountSlots(validCountSlots);

        for (int index = 0; index < slotSize; index++) {
            // Slots below validCountSlots are kept; each non-empty slot at or above it is copied
            // into the drop list and emptied. With 4 of 16 slots valid, slots 4 to 15 are cleared.
            if (index >= validCountSlots) {
                ItemStack stack = storage.getStackInSlot(index);
                if (!stack.isEmpty()) {
                    toDrop.add(stack.copy());
                    storage.setStackInSlot(index, ItemStack.EMPTY);
                }
            }
        }

        if (!toDrop.isEmpty()) {
            dropItems(getMachine(), toDrop);
        }
    }


    /**
     * Adds only slot 0 of upgradeStorage to the drops, as the stored instance rather than a copy,
     * and only for upgrade-enabled slots.
     */
    public void onMachineDrop(Entity dropEntity, List<net.minecraft.world.item.ItemStack> drops) {
        super.onMachineDrop(dropEntity, drops);
        if (getDefinition().isUpgrade()) {
            if (!upgradeStorage.getStackInSlot(0).isEmpty()) {
                drops.add(upgradeStorage.getStackInSlot(0));
            }
        }
    }

    @Override
    public CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        // Without the upgrade toggle, an empty tag is returned.
        if (getDefinition().isUpgrade()) {
            writeCardTag(provider, tag);
        }
        return tag;
    }

    @Override
    public void readConfigFromTag(@NotNull HolderLookup.Provider provider, CompoundTag tag, @NotNull Player player) {
        if (getDefinition().isUpgrade()) {
            readCardTag(provider, tag, player);
        }
    }

    @Override
    public UpgradeItemSlotDefinition getDefinition() {
        return (UpgradeItemSlotDefinition) super.getDefinition();
    }

    @Override
    protected UpgradeItemSlotInv createStorage() {
        // Runs from the superclass constructor, so validCountSlots is still 0 here; the
        // constructor sets it on the storage afterwards, and changeUpgradeSlot updates it later.
        return new UpgradeItemSlotInv(getDefinition().getSlotSize(), getDefinition().getSlotLimit(), validCountSlots);
    }
}
