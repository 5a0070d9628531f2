/*
 * Provides a machine trait that acts as an ME output interface. Recipe outputs go into an internal
 * OutputInterfaceInv through four recipe handlers, for items, item durability, fluids and
 * chemicals, and interactME pushes each slot's contents into the grid's storage. When the
 * definition enables upgrades, an upgrade slot sets the usable slot count and the per-type
 * capacities. Each edit to that slot raises a pending flag with a two-tick cooldown that
 * serverTick counts down before changeUpgradeSlot recalculates. The recalculation also runs one
 * tick after the machine loads. Simulated recipe handling works on copies of the inventory, so the
 * real slots stay untouched.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageHelper;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.IRecipeHandlerTrait;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.common.capability.recipe.FluidRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemDurabilityRecipeCapability;
import com.lowdragmc.mbd2.common.capability.recipe.ItemRecipeCapability;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.RecipeHandlerTrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.integration.mekanism.MekanismChemicalRecipeCapability;

import dev.belnoza.next.extendedmbd.common.api.ISettingsMemoryCard;
import dev.belnoza.next.extendedmbd.common.common.trait.METrait;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;
import dev.belnoza.next.extendedmbd.common.inventory.OutputInterfaceInv;
import dev.belnoza.next.extendedmbd.common.utils.MBMath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.recipes.ingredients.ChemicalStackIngredient;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MEOutputInterface extends METrait implements Upgrade, ISettingsMemoryCard {
    /**
     * The holder is chained to METrait's holder, so the parent's persisted and synced fields are
     * handled along with the ones declared here.
     */
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(MEOutputInterface.class, METrait.MANAGED_FIELD_HOLDER);

    @Persisted
    @DescSynced
    protected OutputInterfaceInv interfaceInventory;

    @Persisted
    @DescSynced
    public final ItemStackTransfer upgradeStorage = createUpgradeStorage();

    /**
     * Reseeded from the machine's offset timer before every shuffle, so candidate order is the
     * same for the same timer value.
     */
    private final Random random = new Random();
    @Persisted
    @DescSynced
    public int validCountSlots = getDefinition().getSlotSize();
    @Persisted
    @DescSynced
    long validCapacityItemSlot = getDefinition().getItemLimit();
    /**
     * Unlike the item capacity, these two are neither persisted nor synced. Their values come from
     * the definition or from the last run of changeUpgradeSlot.
     */
    long validCapacityFluidSlot = getDefinition().getFluidLimit();
    long validCapacityChemicalSlot = getDefinition().getChemicalLimit();

    private final ItemDurabilityRecipeHandler itemDurabilityRecipeHandler = new ItemDurabilityRecipeHandler();
    private final ItemRecipeHandler itemRecipeHandler = new ItemRecipeHandler();
    private final FluidRecipeHandler fluidRecipeHandler = new FluidRecipeHandler();
    private final ChemicalRecipeHandler chemicalRecipeHandler = new ChemicalRecipeHandler();


    /**
     * Ticks left before a pending upgrade recalculation runs.
     */
    private int changeUpgradeCooldown = 0;
    /** Tracks whether we should do a recalculation of the upgrade pool. If true, and the cooldown ticks out, the change will be applied. */
    private boolean pendingUpgradeChange = false;

    public OutputInterfaceInv getInterfaceInventory() {
        return interfaceInventory;
    }

    @Override
    public void readConfigFromTag(@NotNull HolderLookup.Provider provider, CompoundTag tag, @NotNull Player player) {
        // When upgrades are disabled, the incoming tag is ignored.
        if (getDefinition().isUpgrade()) {
            readCardTag(provider, tag, player);
        }
    }

    @Override
    protected void interactME() {
        // With no grid, nothing moves and no change notification is sent.
        IGrid grid = getMainNode().getGrid();
        if (grid != null) {
            MEStorage storage = grid.getStorageService().getInventory();
            IEnergyService energyService = grid.getEnergyService();
            // For each slot, the amount the grid accepts is returned to extractFromSlot so the
            // slot can drop that part. Power is drawn from the grid's energy service.
            for (int i = 0; i < interfaceInventory.getSlots(); i++) {
                var out = interfaceInventory.getGenericStackInSlot(i);
                if (out != null && out.what() != null){
                    var inserted = StorageHelper.poweredInsert(
                            energyService,
                            storage,
                            out.what(),
                            out.amount(),
                            this.actionSource);
                    // poweredInsert returns the amount the grid took, so only that part leaves the
                    // slot. For example, a slot holding 100 items with room for 30 in the grid
                    // keeps 70.
                    interfaceInventory.extractFromSlot(i, inserted);
                }
            }
            // Called once after the loop, even if nothing moved. Through the hook set in the
            // constructor, it reaches notifyListeners.
            interfaceInventory.onContentsChanged();
        }
    }

    @Override
    public ItemStackTransfer getUpgradeInventory() {
        return upgradeStorage;
    }

    @Override
    public MBDMachine self() {
        return getMachine();
    }

    @Override
    public void onMachineDrop(Entity entityIfAvailable, List<ItemStack> drops) {
        // Only upgrade slot 0 is dropped, and only when upgrades are enabled and the slot is not
        // empty.
        if (getDefinition().isUpgrade() && !upgradeStorage.getStackInSlot(0).isEmpty()) {
            drops.add(upgradeStorage.getStackInSlot(0));
        }
    }

    @Override
    public void onMachineLoad() {
        super.onMachineLoad();
        if (getMachine().getLevel() instanceof ServerLevel serverLevel) {
            // The recalculation is queued on the server one tick later instead of running inside
            // load. Client levels skip it.
            serverLevel.getServer().tell(new TickTask(1, this::changeUpgradeSlot));
        }
    }

    public MEOutputInterface(MBDMachine machine, SimpleCapabilityTraitDefinition<IInWorldGridNodeHost, Void> definition) {
        super(machine, definition);
        // The inventory starts with the definition's full limits. Upgrade-based limits are only
        // pushed into it by changeUpgradeSlot.
        interfaceInventory = new OutputInterfaceInv(
                getDefinition().getSlotSize(),
                getDefinition().getItemLimit(),
                getDefinition().getFluidLimit(),
                getDefinition().getChemicalLimit()
        );
        interfaceInventory.setOnContentsChanged(this::notifyListeners);
        // Any upgrade change resets the cooldown to 2, so several edits in quick succession lead
        // to a single recalculation.
        upgradeStorage.setOnContentsChanged(() -> {
            pendingUpgradeChange = true;
            changeUpgradeCooldown = 2;
        });
        if (getDefinition().isUpgrade()) {
            // Integer division: a slot size of 18 gives 9, and 9 gives 4. This value is not passed
            // to the inventory until changeUpgradeSlot runs.
            validCountSlots = getDefinition().getSlotSize() / 2;
        }
    }

    @Override
    public void changeUpgradeSlot() {
        // Runs only on the server and only when upgrades are enabled; otherwise it does nothing.
        if (getDefinition().isUpgrade() && getMachine().getLevel() != null && !getMachine().getLevel().isClientSide) {
            // The baselines passed in are half the slot size for the slot count and the full
            // definition limits for the capacities. The cast to int truncates the long result.
            validCountSlots = (int) getValidCount(IO.OUT, "interface_slots", getDefinition().getSlotSize() / 2);
            validCapacityItemSlot =
                    getValidCount(IO.NONE, "output_interface_capacity_item", getDefinition().getItemLimit());
            validCapacityFluidSlot =  getValidCount(IO.NONE, "output_interface_capacity_fluid", getDefinition().getFluidLimit());
            validCapacityChemicalSlot = getValidCount(IO.NONE, "output_interface_capacity_chemical", getDefinition().getChemicalLimit());
            // The new limits take effect only once they are pushed into the inventory here.
            interfaceInventory.setItemLimit(validCapacityItemSlot);
            interfaceInventory.setFluidLimit(validCapacityFluidSlot);
            interfaceInventory.setChemicalLimit(validCapacityChemicalSlot);
            interfaceInventory.setValidCountSlots(validCountSlots);
        }
    }

    @Override
    public void serverTick() {
        // Starting from 2, the first tick after a change brings the cooldown to 1 and the second
        // tick brings it to 0. At 0 the flag is cleared, then the recalculation runs.
        if (pendingUpgradeChange && changeUpgradeCooldown > 0) {
            changeUpgradeCooldown--;
            if (changeUpgradeCooldown == 0){
                pendingUpgradeChange = false;
                changeUpgradeSlot();
            }
        }
        // The parent's tick runs on every call, whether or not an upgrade change is pending.
        super.serverTick();
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    public List<IRecipeHandlerTrait<?>> getRecipeHandlerTraits() {
        // A new immutable list of the four handler instances is built on each call.
        return List.of(itemRecipeHandler, itemDurabilityRecipeHandler, fluidRecipeHandler, chemicalRecipeHandler);
    }

    @Override
    public MEOutputInterfaceDefinition getDefinition() {
        // The cast assumes the definition passed to the constructor is an
        // MEOutputInterfaceDefinition; any other kind throws ClassCastException here.
        return (MEOutputInterfaceDefinition) super.getDefinition();
    }

    @Override
    public CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider provider) {
        // When upgrades are disabled, an empty tag is returned.
        CompoundTag configTag = new CompoundTag();
        if (getDefinition().isUpgrade()) {
            writeCardTag(provider, configTag);
        }
        return configTag;
    }

    @Override
    protected void flushInventory() {
        IGrid grid = getMainNode().getGrid();
        if (grid != null) {
            // Empty entries are skipped.
            for (var st : interfaceInventory.getInventory()) {
                if (st == null) {
                    continue;
                }
                // Unlike interactME, this calls insert directly, without the energy service, and
                // does not use the amount returned.
                grid.getStorageService().getInventory().insert(st.what(), st.amount(), Actionable.MODULATE, this.actionSource);
            }
        }
    }

    @Override
    public int getUpdateMe() {
        // An interval of 0 falls back to 40.
        return getDefinition().getInterval() == 0 ? 40 : getDefinition().getInterval();
    }

    /**
     * Treats each ingredient's count as damage points to remove from matching damageable items
     * already in the interface.
     */
    public class ItemDurabilityRecipeHandler extends RecipeHandlerTrait<SizedIngredient> {
        protected ItemDurabilityRecipeHandler() {
            super(MEOutputInterface.this, ItemDurabilityRecipeCapability.CAP);
        }

        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) return left;

            // When simulating, a copy takes the changes, so the real slots stay as they are.
            OutputInterfaceInv inv = simulate ? interfaceInventory.copy() : interfaceInventory;

            ListIterator<SizedIngredient> it = left.listIterator();
            while (it.hasNext()) {
                SizedIngredient ing = it.next();
                int remaining = ing.count();
                // Ingredients with a count of zero or less are dropped as already satisfied.
                if (remaining <= 0){ it.remove(); continue;}

                for (int i = 0; i < inv.getSlots() && remaining > 0; i++) {
                    ItemStack s = inv.getItemInSlot(i);
                    if (s.isEmpty() || !s.isDamageableItem()) continue;
                    if (!ing.ingredient().test(s)) continue;

                    int dmg = s.getDamageValue();
                    // For example, with damage 10 and 25 points needed, 10 is repaired here and
                    // the remaining 15 carry on to later slots.
                    int repairable = Math.min(dmg, remaining);
                    if (repairable <= 0) continue;

                    // The stack is copied, changed and set back, not changed in place.
                    ItemStack updated = s.copy();
                    updated.setDamageValue(dmg - repairable);
                    inv.setItemInSlot(i, updated);
                    remaining -= repairable;
                }

                // The caller's list is changed in place: a fully met entry is removed, a partly
                // met one is replaced with its smaller count, and an untouched one stays.
                if (remaining <= 0) it.remove();
                else if (remaining != ing.count()) it.set(new SizedIngredient(ing.ingredient(), remaining));
            }

            // Returns null once every ingredient is satisfied; otherwise returns the reduced list.
            return left.isEmpty() ? null : left;
        }
    }

    public class ItemRecipeHandler extends RecipeHandlerTrait<SizedIngredient> {
        protected ItemRecipeHandler() {
            super(MEOutputInterface.this, ItemRecipeCapability.CAP);
        }

        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io))
                return left;
            OutputInterfaceInv slotTransfer = simulate ? interfaceInventory.copy() : interfaceInventory;
            List<SizedIngredient> notConsumed = new ArrayList<>();
            for (SizedIngredient ingredient : left) {
                ItemStack[] stacks = ingredient.getItems();
                // An ingredient with no matching items adds nothing to notConsumed, so it counts
                // as handled.
                if (stacks.length == 0) {
                    continue;
                }
                if (stacks.length == 1) {
                    var stack = stacks[0];
                    int count = ingredient.count();
                    if (count > 0) {
                        // insertItem returns the amount that did not fit, and saturatedCast turns
                        // it into an int. For example, 64 items with room for 40 leave 24, which
                        // is reported as a new ingredient of 24.
                        count = MBMath.saturatedCast(slotTransfer.insertItem(stack.copyWithCount(count), simulate));
                        if (count != 0) {
                            notConsumed.add(count == ingredient.count() ? ingredient : new SizedIngredient(ingredient.ingredient(), count));
                        }
                    }
                    continue;
                }
                int index = -1;
                // With several possible items, a shuffled copy of the options is tried against a
                // copy of the inventory. The first option that fits completely is chosen.
                var candidates = new ArrayList<>(Arrays.asList(Arrays.copyOf(stacks, stacks.length)));
                random.setSeed(getMachine().getOffsetTimer());
                Collections.shuffle(candidates, random);
                var copy = slotTransfer.copy();
                for (int i = 0; i < candidates.size(); i++) {
                    var stack = candidates.get(i).copy();
                    var count = ingredient.count();
                    if (count > 0) {
                        count = MBMath.saturatedCast(copy.insertItem(stack.copyWithCount(count), simulate));
                    }
                    // Only a complete fit counts. Unlike the single-item path, a partial insert is
                    // not kept.
                    if (count == 0) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    // When simulating, the chosen item is not inserted into slotTransfer.
                    if (!simulate) {
                        var stack = candidates.get(index);
                        slotTransfer.insertItem(stack.copyWithCount(ingredient.count()), simulate);
                    }
                } else {
                    // If no option fits completely, the whole ingredient is returned unchanged.
                    notConsumed.add(ingredient);
                }
            }
            return notConsumed.isEmpty() ? null : notConsumed;
        }
    }

    public class FluidRecipeHandler extends RecipeHandlerTrait<SizedFluidIngredient> {

        protected FluidRecipeHandler() {
            super(MEOutputInterface.this, FluidRecipeCapability.CAP);
        }

        @Override
        public List<SizedFluidIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedFluidIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) return left;

            // Follows the same pattern as the item handler, but uses fluid amounts and
            // insertFluid.
            OutputInterfaceInv slotTransfer = simulate ? interfaceInventory.copy() : interfaceInventory;
            List<SizedFluidIngredient> notConsumed = new ArrayList<>();

            for (SizedFluidIngredient ingredient : left) {
                FluidStack[] stacks = ingredient.getFluids();
                if (stacks.length == 0) continue;

                // Единственный вариант жидкости — просто вставляем
                if (stacks.length == 1) {
                    FluidStack stack = stacks[0];
                    int count = ingredient.amount();
                    if (count > 0) {
                        // For example, 1000 mB with room for 600 leaves 400, which is reported as
                        // a new ingredient of 400.
                        count = MBMath.saturatedCast(slotTransfer.insertFluid(stack.copyWithAmount(count), simulate));
                        if (count == 0) continue; // всё вставлили
                    }
                    if (count > 0) {
                        notConsumed.add(count == ingredient.amount()
                                ? ingredient
                                : new SizedFluidIngredient(ingredient.ingredient(), count));
                    }
                    continue;
                }

                // Несколько жидкостей в одном игредиенте — пробуем найти подходящую
                int index = -1;
                // The shuffle uses the same timer-seeded generator as the item handler, so for the
                // same timer value both handlers try their options in a matching order.
                var candidates = new ArrayList<>(Arrays.asList(Arrays.copyOf(stacks, stacks.length)));
                random.setSeed(getMachine().getOffsetTimer());
                Collections.shuffle(candidates, random);
                OutputInterfaceInv copy = slotTransfer.copy();

                for (int i = 0; i < candidates.size(); i++) {
                    FluidStack stack = candidates.get(i).copy();
                    int count = ingredient.amount();
                    if (count > 0) {
                        count = MBMath.saturatedCast(copy.insertFluid(stack.copyWithAmount(count), simulate));
                    }
                    if (count == 0) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    if (!simulate) {
                        FluidStack stack = candidates.get(index);
                        // Same insert as the candidate test, now against the real inventory.
                        slotTransfer.insertFluid(stack.copyWithAmount(ingredient.amount()), simulate);
                    }
                } else {
                    // If no fluid fits completely, the whole ingredient is returned unchanged.
                    notConsumed.add(ingredient);
                }
            }

            return notConsumed.isEmpty() ? null : notConsumed;
        }
    }

    public class ChemicalRecipeHandler extends RecipeHandlerTrait<ChemicalStackIngredient> {

        protected ChemicalRecipeHandler() {
            super(MEOutputInterface.this, MekanismChemicalRecipeCapability.CAP);
        }

        @Override
        public List<ChemicalStackIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<ChemicalStackIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) return left;
            OutputInterfaceInv slotTransfer = simulate ? interfaceInventory.copy() : interfaceInventory;
            List<ChemicalStackIngredient> remaining = new ArrayList<>();

            for (var ingredient : left) {
                // Only the first chemical holder is used, and an ingredient with no holders is
                // skipped as handled.
                var holders = ingredient.ingredient().getChemicalHolders();
                if (holders.isEmpty()) continue;
                var stack = new ChemicalStack(holders.getFirst(), ingredient.amount());
                long notAccepted = ingredient.amount();
                if (notAccepted > 0) {
                    var copy = stack.copyWithAmount(notAccepted);
                    // insertChemical returns the leftover as a long, so no cast is needed. For
                    // example, 1000 with room for 250 leaves 750 as a new ingredient.
                    notAccepted = slotTransfer.insertChemical(copy, simulate);
                    if (notAccepted > 0) {
                        remaining.add(notAccepted == ingredient.amount() ? ingredient :
                                new ChemicalStackIngredient(ingredient.ingredient(), notAccepted));
                    }
                }
            }
            // Returns null when everything fit; otherwise returns only the leftover ingredients.
            return remaining.isEmpty() ? null : remaining;
        }
    }
}
