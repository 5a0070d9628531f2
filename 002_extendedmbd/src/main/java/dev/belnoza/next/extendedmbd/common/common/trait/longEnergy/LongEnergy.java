/*
 * Gives an MBD machine a long-valued energy buffer that recipes, neighbouring blocks and an
 * upgrade slot all act on. The storage field holds the energy, and two inner recipe handlers draw
 * from it or fill it for long-energy and Forge Energy recipe content. When a handler is only
 * simulating, it works on a copy. On each server tick the trait first counts down a pending
 * upgrade change, then runs auto IO. Auto IO moves energy through the neighbour's Flux Networks
 * long capability first and falls back to plain FE only when nothing moved. Applying an upgrade
 * resets the storage's capacity and transfer rate, and this machine's own auto-IO interval.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.longEnergy;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.IRecipeHandlerTrait;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.common.capability.recipe.ForgeEnergyRecipeCapability;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.AutoIO;
import com.lowdragmc.mbd2.common.trait.IAutoIOTrait;
import com.lowdragmc.mbd2.common.trait.RecipeHandlerTrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;

import dev.belnoza.next.extendedmbd.common.api.ISettingsMemoryCard;
import dev.belnoza.next.extendedmbd.common.api.longenergy.ILongEnergyStorage;
import dev.belnoza.next.extendedmbd.common.common.recipe.LongEnergyRecipeCapability;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sonar.fluxnetworks.api.FluxCapabilities;
import sonar.fluxnetworks.api.energy.IFNEnergyStorage;

public class LongEnergy extends SimpleCapabilityTrait<ILongEnergyStorage, Direction> implements ISettingsMemoryCard, Upgrade, IAutoIOTrait {

    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(LongEnergy.class);

    /**
     * Capability caches keyed first by the neighbour's position and then by the side asked for;
     * getNearbyCache fills both levels lazily, so each neighbour face gets one cache that later
     * auto-IO passes reuse.
     */
    private final Map<BlockPos, EnumMap<Direction, BlockCapabilityCache<IFNEnergyStorage, @Nullable Direction>>> nearbyCache = new HashMap<>();

    /**
     * Built in the constructor from the definition's capacity and rates and starts with zero
     * energy; persisted and synced to clients.
     */
    @Persisted
    @DescSynced
    public final LongEnergyStorage storage;

    /**
     * Both handlers wrap the same storage, and getRecipeHandlerTraits exposes them together, so
     * long-energy and FE recipes share one buffer.
     */
    private final LongEnergyRecipeHandler longRecipeHandler = new LongEnergyRecipeHandler();
    private final ForgeEnergyRecipeHandler forgeRecipeHandler = new ForgeEnergyRecipeHandler();

    @Persisted
    @DescSynced
    public final ItemStackTransfer upgradeStorage = createUpgradeStorage();

    /**
     * Ticks left before a pending upgrade change is applied; it only counts down while
     * pendingUpgradeChange is set.
     */
    private int changeUpgradeCooldown = 0;
    private boolean pendingUpgradeChange = false;
    /**
     * This machine's auto IO: the definition's, with the interval its own upgrade gives.
     */
    private final AutoIO autoIO = new AutoIO();

    public LongEnergy(MBDMachine machine,
    LongEnergyDefinition definition) {
        super(machine, definition);
        // The storage must exist before its listener is wired; from then on every positive
        // transfer and every load from NBT calls notifyListeners.
        this.storage = createStorages();

        this.storage.setOnContentsChanged(this::notifyListeners);
        // These values are only a starting point; changeUpgradeSlot may replace the interval from
        // the installed upgrade.
        this.autoIO.setIo(definition.getAutoIO().getIo());
        this.autoIO.setInterval(definition.getAutoIO().getInterval());
        // Defer the upgrade re-evaluation by a couple of ticks after the slot changes
        this.upgradeStorage.setOnContentsChanged(() -> {
            this.pendingUpgradeChange = true;
            // Each slot change restarts the count at 2, so several edits in quick succession lead
            // to a single re-evaluation two server ticks after the last one.
            this.changeUpgradeCooldown = 2;
        });
    }

    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    protected LongEnergyStorage createStorages() {
        return new LongEnergyStorage(getDefinition().getCapacity(), 0, getDefinition().getMaxReceive(), getDefinition().getMaxExtract());
    }

    @Override
    public void onMachineDrop(Entity entity, List<ItemStack> drops) {
        super.onMachineDrop(entity, drops);
        // The upgrade item is dropped only for upgrade-enabled definitions and only when slot 0
        // holds something.
        if (getDefinition().isUpgrade()) {
            if (!upgradeStorage.getStackInSlot(0).isEmpty()) {
                drops.add(upgradeStorage.getStackInSlot(0));
            }
        }
    }

    @Override
    public void onMachineLoad() {
        super.onMachineLoad();
        // On the server, the installed upgrade is re-applied one tick after load so that capacity,
        // transfer and the auto-IO interval match the slot; clients skip this.
        if (getMachine().getLevel() instanceof ServerLevel serverLevel) {
            serverLevel.getServer().tell(new TickTask(1, this::changeUpgradeSlot));
        }
    }

    @Override
    public LongEnergyDefinition getDefinition() {
        return (LongEnergyDefinition) super.getDefinition();
    }

    @Nonnull
    public BlockCapabilityCache<IFNEnergyStorage, @Nullable Direction> getNearbyCache(ServerLevel level, BlockPos pos, @Nonnull Direction side) {
        // Example: a first call for a position asked from the north creates that position's
        // EnumMap and a north cache, and a second call with the same pair returns the stored
        // cache.
        return nearbyCache
                .computeIfAbsent(pos, k -> new EnumMap<>(Direction.class))
                .computeIfAbsent(side, d -> BlockCapabilityCache.create(
                        FluxCapabilities.BLOCK, level, pos, d));
    }

    /**
     * Works on the block at pos offset by side and asks for its capability on the face pointing
     * back at this machine; when io supports both directions, the pull runs before the push.
     */
    public void handleAutoIO(BlockPos pos, @NotNull Direction side, IO io) {
        if (getMachine().getLevel() instanceof ServerLevel serverLevel) {
            if (io.support(IO.IN)) {
                var neighbour = getNearbyCache(serverLevel, pos.relative(side), side.getOpposite()).getCapability();
                // Three-step pull: simulate taking up to maxReceive from the neighbour, store what
                // was offered, then extract from the neighbour what the storage took. Example:
                // maxReceive 1000, the neighbour offers 600 and only 400 fits, so 400 is stored
                // and 400 extracted, and amount is 400.
                var amount = neighbour == null ? 0 : neighbour.extractEnergyL(
                        storage.receiveEnergyL(neighbour.extractEnergyL(storage.getMaxReceive(), true), false), false);
                // Fall back to plain FE when nothing moved through Flux Networks
                if (amount == 0) {
                    pullFE(serverLevel, pos.relative(side), side.getOpposite());
                }

            }
            if (io.support(IO.OUT)) {
                var neighbour = getNearbyCache(serverLevel, pos.relative(side), side.getOpposite()).getCapability();
                // Mirror of the pull: ask how much of maxExtract the neighbour would accept, take
                // that from storage, then hand over what was taken; amount is what the neighbour
                // really received.
                var amount =
                        neighbour == null ? 0 : neighbour.receiveEnergyL(
                                storage.extractEnergyL(neighbour.receiveEnergyL(storage.getMaxExtract(), true), false), false);
                if (amount == 0) {
                    pushFE(serverLevel, pos.relative(side), side.getOpposite());
                }

            }
        }
    }

    /**
     * FE amounts are int, so the simulated extraction is capped at Integer.MAX_VALUE and only what
     * the target accepts is really extracted. Example: 3,000,000,000 available becomes an offer of
     * 2,147,483,647.
     */
    private void pushFE(ServerLevel level, BlockPos pos, Direction side) {
        IEnergyStorage targetStorage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side);
        if (targetStorage == null || !targetStorage.canReceive()) {
            return;
        }

        int toTransfer = (int) Math.min(Integer.MAX_VALUE, storage.extractEnergyL(storage.getMaxExtract(), true));
        int accepted = targetStorage.receiveEnergy(toTransfer, false);

        if (accepted > 0) {
            storage.extractEnergyL(accepted, false);
        }
    }
    /**
     * Asks how much the storage could take, capped to the int range, pulls that from the target
     * and stores what came out; nothing happens when the target is absent or cannot extract.
     */
    private void pullFE(ServerLevel level, BlockPos pos, Direction side) {
        IEnergyStorage targetStorage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side);
        if (targetStorage == null || !targetStorage.canExtract()) {
            return;
        }

        int toTransfer = (int) Math.min(Integer.MAX_VALUE, storage.receiveEnergyL(storage.getMaxReceive(), true));
        int extracted = targetStorage.extractEnergy(toTransfer, false);

        if (extracted > 0) {
            storage.receiveEnergyL(extracted, false);
        }
    }

    public LongEnergyStorage getStorage() {
        return this.storage;
    }

    @Override
    public ILongEnergyStorage getCapContent(IO io) {
        // A new wrapper is made on each call, carrying the requested io and the storage's current
        // rates.
        return new LongEnergyStorageWrapper(storage, io, storage.getMaxReceive(), storage.getMaxExtract());
    }

    @Override
    public void readConfigFromTag(@NotNull HolderLookup.Provider registries, CompoundTag tag, @NotNull Player player) {
        // Memory-card settings are read and written only for upgrade-enabled definitions;
        // otherwise reading does nothing and writing yields an empty tag.
        if (getDefinition().isUpgrade()) {
            readCardTag(registries, tag, player);
        }
    }

    @Override
    public CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        if (getDefinition().isUpgrade()) {
            writeCardTag(registries, tag);
        }
        return tag;
    }


    @Override
    public void changeUpgradeSlot() {
        // Runs only on the server and only for upgrade-enabled definitions.
        if (getDefinition().isUpgrade() && getMachine().getLevel() != null && !getMachine().getLevel().isClientSide) {
            var portKey = "port";
            // A block whose drop item has this description id reads its upgrade values under keys
            // with _matter added, such as port_matter_capacity instead of port_capacity.
            if (getMachine().getDropItem().getDescriptionId().equals("block.hitech_multiblock.matter_generator_port"))
                portKey += "_matter";
            // getValidCount takes an upgrade key and a default; the definition's capacity and
            // receive rate serve as the defaults.
            var capacity = getValidCount(getDefinition().getRecipeHandlerIO(), portKey + "_capacity", getDefinition().getCapacity());
            var transfer = getValidCount(getDefinition().getRecipeHandlerIO(), portKey + "_transfer", getDefinition().getMaxReceive());
            // One transfer value sets both the receive and the extract rate.
            storage.setTransfer(transfer);
            storage.setCapacity(capacity);
            // Stored energy is clamped to the new capacity. Example: with 8000 stored and the
            // capacity cut to 5000, 5000 remains.
            storage.setEnergy(Math.min(storage.getEnergyStoredL(), capacity));

            if (getDefinition().getAutoIO().isEnable()) {
                // Unlike the capacity and transfer keys, this key gets no _matter suffix and is
                // looked up with IO.NONE.
                int interval = (int) getValidCount(IO.NONE, "port_auto_export", getDefinition().getAutoIO().getInterval());
                // Set on this trait's own auto IO, so machines of the same definition keep theirs.
                autoIO.setInterval(interval);
            }
        }
    }

    @Nullable
    public AutoIO getAutoIO() {
        // Returns null while the definition's auto IO is switched off, so callers must check for
        // null.
        return getDefinition().getAutoIO().isEnable() ? autoIO : null;
    }

    public void onLoadingTraitInPreview() {
        // Requests half the definition's capacity, rounded down, so a capacity of 5001 asks for
        // 2500.
        storage.receiveEnergyL(getDefinition().getCapacity() / 2, false);
    }

    @Override
    public ItemStackTransfer getUpgradeInventory() {
        return upgradeStorage;
    }

    public LongEnergyRecipeHandler getLongRecipeHandler() {
        return longRecipeHandler;
    }

    public List<IRecipeHandlerTrait<?>> getRecipeHandlerTraits() {
        return List.of(longRecipeHandler, forgeRecipeHandler);
    }

    public class LongEnergyRecipeHandler extends RecipeHandlerTrait<Long> {

        protected LongEnergyRecipeHandler() {
            super(LongEnergy.this, LongEnergyRecipeCapability.CAP);
        }

        /**
         * Sums all remaining entries into one amount. Returns null when the storage covers it,
         * otherwise a single-entry list with what is still unmet. Example: left [300, 200] with
         * 400 available for input returns [100]. A simulation runs on a copy that has no listener,
         * so neither the real buffer nor its listeners are touched.
         */
        public List<Long> handleRecipeInner(IO io, MBDRecipe recipe, List<Long> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }
            long leftAmount = left.stream().reduce(0L, Long::sum);
            var storage = simulate ? LongEnergy.this.storage.copy() : LongEnergy.this.storage;
            if (io == IO.IN) {
                long amount;
                // Only the first content entry's perTick flag is read, and it applies to the whole
                // summed amount.
                if (recipe.inputs.get(LongEnergyRecipeCapability.CAP).getFirst().perTick)
                    amount = storage.extractEnergyL(leftAmount, simulate);
                else
                    amount = storage.extractEnergyLStorage(leftAmount, simulate);
                leftAmount -= amount;
            } else {
                long amount;
                if (recipe.outputs.get(LongEnergyRecipeCapability.CAP).getFirst().perTick)
                    amount = storage.receiveEnergyL(leftAmount, simulate);
                else
                    amount = storage.receiveEnergyLStorage(leftAmount, simulate);
                leftAmount -= amount;
            }
            return leftAmount > 0 ? List.of(leftAmount) : null;
        }


    }

    @Override
    public void serverTick() {
        super.serverTick();
        // The countdown runs before auto IO, so new rates and a new interval apply in the same
        // tick they are set.
        if (pendingUpgradeChange && changeUpgradeCooldown > 0) {
            changeUpgradeCooldown--;
            if (changeUpgradeCooldown == 0) {
                pendingUpgradeChange = false;
                changeUpgradeSlot();
            }
        }
        // Auto IO with the neighbours, every interval
        IAutoIOTrait.super.serverTick();
    }

    public class ForgeEnergyRecipeHandler extends RecipeHandlerTrait<Integer> {

        protected ForgeEnergyRecipeHandler() {
            super(LongEnergy.this, (RecipeCapability) ForgeEnergyRecipeCapability.CAP);
        }

        public List<Integer> handleRecipeInner(IO io, MBDRecipe recipe, List<Integer> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }
            int leftAmount = left.stream().reduce(0, Integer::sum);
            var storage = simulate ? LongEnergy.this.storage.copy() : LongEnergy.this.storage;
            if (io == IO.IN) {
                // Uses the int FE methods of the long storage, so amounts are limited to the int
                // range. As for long energy, the first entry's perTick flag decides between the
                // rate-limited method and the Storage variant.
                int amount = recipe.inputs.get(ForgeEnergyRecipeCapability.CAP).getFirst().perTick
                        ? storage.extractEnergy(leftAmount, simulate) : (int) storage.extractEnergyLStorage(leftAmount, simulate);
                leftAmount -= amount;
            } else {
                int amount = recipe.outputs.get(ForgeEnergyRecipeCapability.CAP).getFirst().perTick
                        ? storage.receiveEnergy(leftAmount, simulate) : (int) storage.receiveEnergyLStorage(leftAmount, simulate);
                leftAmount -= amount;
            }
            // As in the long handler, null means the request is fully handled and a list carries
            // the unmet remainder.
            return leftAmount > 0 ? List.of(leftAmount) : null;
        }
    }
}
