/*
 * Keeps a set of configured slots stocked from an AE2 grid and lets a machine's recipes take
 * items, fluids, Mekanism chemicals and item durability from them. On each ME interaction,
 * interactME pushes each slot's excess back into grid storage and, unless threshold mode blocks
 * it, requests the missing amount. The four inner recipe handlers then drain the same
 * interfaceInventory, working on a copy when simulating. An optional upgrade slot sets how many
 * slots are active and their per-type capacities: changes to it are debounced through serverTick,
 * and changeUpgradeSlot empties and exports every slot past the active count. Slot configs,
 * threshold settings and upgrade cards are saved to and restored from a settings memory card tag.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.stacks.GenericStack;
import appeng.api.storage.MEStorage;

import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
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
import dev.belnoza.next.extendedmbd.common.common.gui.widget.InputInterfaceLeftPart;
import dev.belnoza.next.extendedmbd.common.common.trait.METrait;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;
import dev.belnoza.next.extendedmbd.common.inventory.InputInterfaceInv;
import dev.belnoza.next.extendedmbd.common.inventory.slot.InputInterfaceSlot;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import mekanism.api.Action;
import mekanism.api.recipes.ingredients.ChemicalStackIngredient;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The definition passed in must be an MEInputInterfaceDefinition, because getDefinition casts to
 * it. The field initializers below already call getDefinition; this works because they run after
 * the super constructor has stored the definition.
 */
public class MEInputInterface extends METrait implements ISettingsMemoryCard, Upgrade {
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(MEInputInterface.class, METrait.MANAGED_FIELD_HOLDER);

    /**
     * Holds every slot, active or not. The recipe handlers, interactME, flushInventory and the
     * memory card code all read and write this one instance.
     */
    @Persisted
    @DescSynced
    protected InputInterfaceInv interfaceInventory;
    /**
     * Upgrade card inventory. The constructor's callback makes any change here schedule
     * changeUpgradeSlot through serverTick. Only slot 0 is added to the drops when the machine
     * breaks.
     */
    @Persisted
    @DescSynced
    public final ItemStackTransfer upgradeStorage = createUpgradeStorage();

    /**
     * Number of leading slots in use. It starts at the full slot size, is halved in the
     * constructor when upgrades are enabled, and is recomputed by changeUpgradeSlot. Slots at or
     * past this index get their config cleared there.
     */
    @Persisted
    @DescSynced
    public int validCountSlots = getDefinition().getSlotSize();

    /**
     * Per-slot capacity limits for each resource type. They are persisted but not synced to the
     * client, replaced by changeUpgradeSlot, and used to clamp amounts read from a memory card.
     */
    @Persisted
    long validCapacityItemSlot = getDefinition().getItemFakeSlotLimit();
    @Persisted
    long validCapacityFluidSlot = getDefinition().getFluidFakeSlotLimit();
    @Persisted
    long validCapacityChemicalSlot = getDefinition().getChemicalFakeSlotLimit();

    /**
     * Each handler is created once and shared; getRecipeHandlerTraits returns these same instances
     * in a new immutable list.
     */
    private final ItemRecipeHandler itemRecipeHandler = new ItemRecipeHandler();

    private final ItemDurabilityRecipeHandler itemDurabilityRecipeHandler = new ItemDurabilityRecipeHandler();

    private final FluidRecipeHandler fluidRecipeHandler = new FluidRecipeHandler();

    private final ChemicalRecipeHandler chemicalRecipeHandler = new ChemicalRecipeHandler();

    /**
     * Debounce for upgrade changes: each change resets the counter to 2, so several edits in a row
     * lead to a single recompute after the last one.
     */
    private int changeUpgradeCooldown = 0;
    private boolean pendingUpgradeChange = false;


    /**
     * Comparison used by thresholdCheckStatus. LTE compares the slot's own stock; any other value
     * compares what the network could supply.
     */
    @Persisted
    @DescSynced
    private InputInterfaceLeftPart.ThresholdModeBtn thresholdModeBtn = InputInterfaceLeftPart.ThresholdModeBtn.GTE;
    @Persisted
    private boolean openLeftPart = true;
    /**
     * When false, thresholdCheckStatus never blocks a request.
     */
    @Persisted
    private boolean thresholdMode = false;

    /**
     * Per-type thresholds for threshold mode, picked by the config's resource type; each defaults
     * to 1.
     */
    @Persisted
    @DescSynced
    private int allowItem = 1;
    @Persisted
    @DescSynced
    private int allowFluid = 1;
    @Persisted
    @DescSynced
    private int allowChemical = 1;

    @Override
    public MEInputInterfaceDefinition getDefinition() {
        return (MEInputInterfaceDefinition) super.getDefinition();
    }

    /**
     * RPC set by the GUI and fired at the end of changeUpgradeSlot; it stays null until a GUI
     * registers one.
     */
    RPCEmitter closeAmountSetClient = null;
    public void setCloseAmountSetClient(RPCEmitter closeAmountSetClient) {
        this.closeAmountSetClient = closeAmountSetClient;
    }
    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    public void setAllowFluid(int allowFluid) {
        this.allowFluid = allowFluid;
    }

    public void setAllowItem(int allowItem) {
        this.allowItem = allowItem;
    }


    /**
     * Counts down the upgrade debounce before the base tick. With a cooldown of 2, the recompute
     * runs on the second tick after the last upgrade change. When the cooldown is already zero,
     * nothing happens.
     */
    @Override
    public void serverTick() {
        if (pendingUpgradeChange && changeUpgradeCooldown > 0) {
            changeUpgradeCooldown--;
            if (changeUpgradeCooldown == 0) {
                pendingUpgradeChange = false;
                changeUpgradeSlot();
            }
        }
        super.serverTick();
    }

    /**
     * Queues changeUpgradeSlot as a server task instead of calling it during load, so slot count
     * and capacities are recomputed from the loaded cards afterwards. Nothing is queued on the
     * client.
     */
    @Override
    public void onMachineLoad() {
        super.onMachineLoad();
        if (getMachine().getLevel() instanceof ServerLevel serverLevel) {
            serverLevel.getServer().tell(new TickTask(1, this::changeUpgradeSlot));
        }
    }

    public boolean isThresholdMode() {
        return thresholdMode;
    }

    /**
     * Recomputes the active slot count and capacities from the upgrade cards, only on the server
     * and only when upgrades are enabled. getValidCount receives a default: half the slot size for
     * slots, and the definition limits for capacities. For example, with 18 slots and no upgrade,
     * 9 stay active, and slots 9 to 17 are exported and have their config cleared.
     */
    @Override
    public void changeUpgradeSlot() {
        if (getDefinition().isUpgrade() && getMachine().getLevel() != null) {
            if (!getMachine().getLevel().isClientSide) {
                validCountSlots = (int) this.getValidCount(IO.IN, "interface_slots", getDefinition().getSlotSize() / 2);
                validCapacityItemSlot = this.getValidCount(IO.NONE, "input_interface_capacity_item", getDefinition().getItemFakeSlotLimit());
                validCapacityFluidSlot = this.getValidCount(IO.NONE, "input_interface_capacity_fluid", getDefinition().getFluidFakeSlotLimit());
                validCapacityChemicalSlot = this.getValidCount(IO.NONE, "input_interface_capacity_chemical", getDefinition().getChemicalFakeSlotLimit());
                // The new capacities reach the inventory before the loop, so changeConfigFromLimit
                // adjusts configs to the new limits before inactive slots are emptied.
                interfaceInventory.setSlotLimit(validCapacityItemSlot, validCapacityFluidSlot, validCapacityChemicalSlot);
                interfaceInventory.changeConfigFromLimit();
                IGrid grid = this.getMainNode().getGrid();

                for (int i = 0; i < getDefinition().getSlotSize(); i++) {
                    if (i >= validCountSlots) {
                        InputInterfaceSlot slot = interfaceInventory.getInventory()[i];
                        if(grid != null) {
                            this.exportAE(slot, grid, actionSource);
                        }
                        // Runs whether or not a grid exists, so with no grid the config is cleared
                        // without exporting anything.
                        slot.setConfig(null);
                    }
                }

                if (closeAmountSetClient != null) {
                    closeAmountSetClient.send();
                }
            }
        }
    }

    public List<IRecipeHandlerTrait<?>> getRecipeHandlerTraits() {
        return List.of(itemRecipeHandler, itemDurabilityRecipeHandler, fluidRecipeHandler, chemicalRecipeHandler);
    }

    /**
     * Adds the card in upgrade slot 0 to the drops, only when upgrades are enabled and that slot
     * is not empty.
     */
    @Override
    public void onMachineDrop(Entity entity, List<ItemStack> drops) {
        if (getDefinition().isUpgrade() && !upgradeStorage.getStackInSlot(0).isEmpty()) {
            drops.add(upgradeStorage.getStackInSlot(0));
        }
    }

    /**
     * Builds the memory card tag. inputInterface.config holds one GenericStack entry per slot, in
     * slot order and including inactive slots. leftPanel is written only while threshold mode is
     * on, and card data is added only when upgrades are enabled.
     */
    @Override
    public CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        var interfaceTag = new CompoundTag();
        tag.put("inputInterface", interfaceTag);
        var configNBT = new ListTag();
        for (int i = 0; i < getDefinition().getSlotSize(); i++) {
            var slot = interfaceInventory.getInventory()[i];
            var config = slot.getConfig();
            var configTag = GenericStack.writeTag(provider, config);
            configNBT.add(configTag);

        }
        interfaceTag.put("config", configNBT);
        // readConfigFromTag turns threshold mode on when this sub-tag exists, so leaving it out
        // keeps the reader's current mode.
        if (thresholdMode) {
            var leftPanelTag = new CompoundTag();
            leftPanelTag.putInt("allowItem", allowItem);
            leftPanelTag.putInt("allowChemical", allowChemical);
            leftPanelTag.putInt("allowFluid", allowFluid);
            leftPanelTag.putString("btn", thresholdModeBtn.name());
            interfaceTag.put("leftPanel", leftPanelTag);
        }


        //是否支持升级槽
        if (getDefinition().isUpgrade()) {
            this.writeCardTag(provider, tag);
        }

        return tag;
    }

    @Override
    public ItemStackTransfer getUpgradeInventory() {
        return upgradeStorage;
    }

    public void setThresholdModeBtn(InputInterfaceLeftPart.ThresholdModeBtn thresholdModeBtn) {
        this.thresholdModeBtn = thresholdModeBtn;
    }

    /**
     * Returns true when threshold mode should stop interactME from requesting stock for this slot.
     * With threshold mode off, or with no config, it returns false. Chemicals are checked before
     * fluids, and anything else counts as an item.
     */
    private boolean thresholdCheckStatus(MEStorage network, InputInterfaceSlot slot) {
        if (!this.thresholdMode) {
            return false;
        }

        var config = slot.getConfig();
        if (config == null) {
            return false;
        }

        int threshold;
        if (AEUtils.isChemical(config)) {
            threshold = allowChemical;
        } else if (AEUtils.isFluid(config)) {
            threshold = allowFluid;
        } else {
            threshold = allowItem;
        }

        // LTE looks at the slot's own stock, using 0 when it is empty. The other modes simulate
        // extracting the threshold amount, so count is at most threshold. For example, threshold
        // 64 with 20 in the network gives check(20, 64).
        if (this.thresholdModeBtn == InputInterfaceLeftPart.ThresholdModeBtn.LTE) {
            long slotCount = slot.getStock() != null ? slot.getStock().amount() : 0;
            return thresholdModeBtn.check(slotCount, threshold);
        } else {
            long count = network.extract(config.what(), threshold, Actionable.SIMULATE, actionSource);
            return thresholdModeBtn.check(count, threshold);
        }
    }

    public int getAllowItem() {
        return allowItem;
    }

    public InputInterfaceInv getInterfaceInventory() {
        return interfaceInventory;
    }

    public void setAllowChemical(int allowChemical) {
        this.allowChemical = allowChemical;
    }

    /**
     * An interval of 0 in the definition falls back to 40.
     */
    @Override
    public int getUpdateMe() {
        return getDefinition().getInterval() == 0 ? 40 : getDefinition().getInterval();
    }

    public InputInterfaceLeftPart.ThresholdModeBtn getThresholdModeBtn() {
        return thresholdModeBtn;
    }

    public int getAllowFluid() {
        return allowFluid;
    }

    /**
     * Applies a memory card tag. With upgrades enabled, the cards are read and changeUpgradeSlot
     * runs first, so validCountSlots and the capacities match the new cards before configs are
     * loaded. Otherwise configs would be clamped and counted against the old limits. Only active
     * slots are loaded.
     */
    @Override
    public void readConfigFromTag(@NotNull HolderLookup.Provider provider, CompoundTag tag, @NotNull Player player) {

        if (getDefinition().isUpgrade()) {
            this.readCardTag(provider, tag, player);
            changeUpgradeSlot();
        }

        if (tag.contains("inputInterface")) {
            var inputTag = tag.getCompound("inputInterface");
            var configNBT = inputTag.getList("config", Tag.TAG_COMPOUND);
            for (int i = 0; i < getDefinition().getSlotSize() && i < validCountSlots; i++) {
                // ListTag.getCompound returns an empty compound for an index past the end, so a
                // shorter saved list clears the remaining active slots.
                var configTag = configNBT.getCompound(i);
                var stack = GenericStack.readTag(provider, configTag);
                if (configTag.isEmpty() || stack == null) {
                    interfaceInventory.getInventory()[i].setConfig(null);
                } else {
                    // The amount is clamped to the capacity for its type, testing chemical, then
                    // fluid, then item. For example, an item config of 5000 with an item capacity
                    // of 1024 becomes 1024.
                    long amount = stack.amount();
                    if (AEUtils.isChemical(stack) && amount > validCapacityChemicalSlot) {
                        amount = validCapacityChemicalSlot;
                    } else if (AEUtils.isFluid(stack) && amount > validCapacityFluidSlot) {
                        amount = validCapacityFluidSlot;
                    } else if (AEUtils.isItem(stack) && amount > validCapacityItemSlot) {
                        amount = validCapacityItemSlot;
                    }
                    interfaceInventory.getInventory()[i].setConfig(new GenericStack(stack.what(), amount));
                }
                interfaceInventory.notifyContentsChanged(i);
            }
            // Thresholds and the button are replaced only when the card carries them. The button
            // name must match a ThresholdModeBtn constant, or valueOf throws.
            if (inputTag.contains("leftPanel")) {
                var leftPanelTag = inputTag.getCompound("leftPanel");
                this.thresholdMode = true;
                this.allowItem = leftPanelTag.getInt("allowItem");
                this.allowChemical = leftPanelTag.getInt("allowChemical");
                this.allowFluid = leftPanelTag.getInt("allowFluid");
                this.thresholdModeBtn = InputInterfaceLeftPart.ThresholdModeBtn.valueOf(leftPanelTag.getString("btn"));
            }
        }
    }


    /**
     * Builds the inventory with the definition's full slot count and base limits, and makes its
     * content changes notify listeners. Upgrade storage changes only set the debounce flags that
     * serverTick consumes. With upgrades enabled, half the slots start active until
     * changeUpgradeSlot runs.
     */
    public MEInputInterface(MBDMachine machine, SimpleCapabilityTraitDefinition<IInWorldGridNodeHost, Void> definition) {
        super(machine, definition);
        this.interfaceInventory = new InputInterfaceInv(getDefinition().getSlotSize(), getDefinition().getItemFakeSlotLimit(), getDefinition().getFluidFakeSlotLimit(), getDefinition().getChemicalFakeSlotLimit());
        this.interfaceInventory.setOnContentsChanged(this::notifyListeners);

        upgradeStorage.setOnContentsChanged(() -> {
            pendingUpgradeChange = true;
            changeUpgradeCooldown = 2;
        });

        if (getDefinition().isUpgrade()) {
            validCountSlots = getDefinition().getSlotSize() / 2;
        }

    }

    public int getAllowChemical() {
        return allowChemical;
    }

    public void setThresholdMode(boolean thresholdMode) {
        this.thresholdMode = thresholdMode;
    }

    /**
     * Needs a grid; requireNonNull throws otherwise. For each slot, excess stock is inserted
     * first, and only the accepted amount is removed from the slot. A request is made only when
     * there was no excess or the network accepted none of it, and threshold mode allows it. Only
     * the amount actually extracted is added to the slot.
     */
    @Override
    protected void interactME() {
        var network = Objects.requireNonNull(getMainNode().getGrid()).getStorageService().getInventory();
        for (var slot : interfaceInventory.getInventory()) {
            var exceed = slot.exceedStack();
            long inserted;
            // inserted is assigned only when exceed is non-null, because && short-circuits.
            if (exceed != null && (inserted = network.insert(exceed.what(), exceed.amount(), Actionable.MODULATE, actionSource)) > 0) {
                slot.extract(exceed.what(), inserted);
            } else if (!this.thresholdCheckStatus(network, slot)) {
                var request = slot.requestStack();
                if (request != null) {
                    long extracted = network.extract(request.what(), request.amount(), Actionable.MODULATE, actionSource);
                    if (extracted != 0) {
                        slot.addStack(new GenericStack(request.what(), extracted));
                    }
                }
            }

        }
    }

    @Override
    public MBDMachine self() {
        return getMachine();
    }

    /**
     * Inserts every slot's stock into grid storage when a grid exists. The slots are not changed
     * here, and the insert result is not used.
     */
    @Override
    protected void flushInventory() {
        IGrid grid = getMainNode().getGrid();
        if (grid != null) {
            for (InputInterfaceSlot slot : interfaceInventory.getInventory()) {
                GenericStack stack = slot.getStock();
                if (stack != null) {
                    grid.getStorageService().getInventory().insert(stack.what(), stack.amount(), Actionable.MODULATE, actionSource);
                }
            }
        }
    }

    public void setOpenLeftPart(boolean openLeftPart) {
        this.openLeftPart = openLeftPart;
    }

    public boolean isOpenLeftPart() {
        return openLeftPart;
    }

    /**
     * Takes Mekanism chemical inputs from each slot's chemical part; the fluid and item handlers
     * below follow the same steps with their own stack types.
     */
    public class ChemicalRecipeHandler extends RecipeHandlerTrait<ChemicalStackIngredient> {

        /**
         * For IN, each ingredient is drained from matching slots in slot order until it is met.
         * Whatever is still missing goes back as a smaller ingredient, or as the original one if
         * nothing matched. It returns null when everything was found, and left unchanged for other
         * directions. For example, 1000 needed with slots holding 600 and 800 drains 600 then 400
         * and returns null.
         */
        public List<ChemicalStackIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<ChemicalStackIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }
            if (io == IO.IN) {
                //When simulating, drain from a copy of the inventory
                var inv = simulate ? interfaceInventory.copy().getInventory() : interfaceInventory.getInventory();
                List<ChemicalStackIngredient> neededInputs = new ArrayList<>();

                for (var toDrain : left) {
                    long remaining = toDrain.amount();
                    for (var slot : inv) {
                        var stored = slot.chemicalSlot.getChemical();
                        if (!stored.isEmpty() && toDrain.testType(stored)) {
                            // EXECUTE is used even when simulating, since in that case the slots
                            // belong to the copy.
                            var drained = slot.chemicalSlot.drainChemical(remaining, Action.EXECUTE);
                            remaining -= drained.getAmount();
                            if (remaining <= 0) {
                                //We found everything, break out of the loop
                                break;
                            }
                        }
                    }
                    if (remaining > 0) {
                        // When nothing was drained, the caller's own ingredient instance is passed
                        // back.
                        neededInputs.add(remaining == toDrain.amount() ? toDrain : new ChemicalStackIngredient(toDrain.ingredient(), remaining));
                    }
                }

                return neededInputs.isEmpty() ? null : neededInputs;
            }
            return left;
        }


        protected ChemicalRecipeHandler() {
            super(MEInputInterface.this, MekanismChemicalRecipeCapability.CAP);
        }
    }

    /**
     * Same draining steps as the chemical handler, using NeoForge fluid stacks and int amounts.
     */
    public class FluidRecipeHandler extends RecipeHandlerTrait<SizedFluidIngredient> {
        protected FluidRecipeHandler() {
            super(MEInputInterface.this, FluidRecipeCapability.CAP);
        }

        @Override
        public List<SizedFluidIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedFluidIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io))
            {
                return left;
            }
            if (io == IO.IN)
            {
                // When simulating, drain from a copy of the inventory
                var inv = simulate ? interfaceInventory.copy().getInventory() : interfaceInventory.getInventory();
                var neededInputs = new ArrayList<SizedFluidIngredient>();

                for (var toDrain : left)
                {
                    int remaining = toDrain.amount();
                    for (var slot : inv)
                    {
                        var stored = slot.fluidSlot.getFluid();
                        if (!stored.isEmpty() && toDrain.ingredient().test(stored))
                        {
                            // This is a real drain in both modes; a simulated run works on the
                            // copied inventory.
                            var drained = slot.fluidSlot.drain(remaining, net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
                            remaining -= drained.getAmount();
                            if (remaining <= 0)
                            {
                                // We found everything, break out of the loop
                                break;
                            }
                        }
                    }
                    if (remaining > 0)
                    {
                        neededInputs.add(remaining == toDrain.amount() ? toDrain :
                                new SizedFluidIngredient(toDrain.ingredient(), remaining));
                    }
                }

                return neededInputs.isEmpty() ? null : neededInputs;
            }
            return left;
        }
    }

    /**
     * Takes matching items from each slot's single item stack, slot by slot, with the same
     * leftover and null rules as the fluid handler.
     */
    public class ItemRecipeHandler extends RecipeHandlerTrait<SizedIngredient> {


        protected ItemRecipeHandler() {
            super(MEInputInterface.this, ItemRecipeCapability.CAP);
        }

        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }
            if (io == IO.IN) {
                // When simulating, extract from a copy of the inventory
                var inv = simulate ? interfaceInventory.copy().getInventory() : interfaceInventory.getInventory();
                var neededInputs = new ArrayList<SizedIngredient>();
                for (var toDrain : left) {
                    int remaining = toDrain.count();
                    for (var slot : inv) {
                        ItemStack stored = slot.itemSlot.getStackInSlot(0);
                        if (!stored.isEmpty() && toDrain.ingredient().test(stored)) {
                            // false means a real extraction, which hits the copy when simulating.
                            // Each call yields at most what that slot holds.
                            ItemStack drained = slot.itemSlot.extractItem(0, remaining, false);
                            remaining -= drained.getCount();
                            if (remaining <= 0) {
                                // We found everything, break out of the loop
                                break;
                            }
                        }
                    }
                    if (remaining > 0) {
                        neededInputs.add(remaining == toDrain.count() ? toDrain :
                                new SizedIngredient(toDrain.ingredient(), remaining));
                    }
                }
                return neededInputs.isEmpty() ? null : neededInputs;
            }
            return left;
        }
    }

    // 物品耐久度消耗Handler
    public class ItemDurabilityRecipeHandler extends RecipeHandlerTrait<SizedIngredient> {

        /**
         * Bound to the durability capability. It reads the same item slots as ItemRecipeHandler
         * but adds damage to items instead of removing them.
         */
        protected ItemDurabilityRecipeHandler() {
            super(MEInputInterface.this, ItemDurabilityRecipeCapability.CAP);
        }

        /**
         * Handles any compatible direction, not only IN. It edits left in place through its
         * iterator in both real and simulated runs, so left must be mutable. Entries asking for 0
         * or less are dropped; the rest are met by damaging matching damageable items in slot
         * order. Returns null once left is empty.
         */
        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }

            // 模拟时使用槽位数据的副本
            var inv = simulate ? interfaceInventory.copy().getInventory() : interfaceInventory.getInventory();

            // 使用列表迭代器安全遍历和修改列表
            ListIterator<SizedIngredient> iterator = left.listIterator();

            while (iterator.hasNext()) {
                SizedIngredient toConsume = iterator.next();
                int required = toConsume.count();

                if (required <= 0) {
                    iterator.remove();
                    continue;
                }

                int remaining = required;

                // 遍历所有槽位寻找可消耗耐久的物品
                for (int i = 0; i < inv.length && remaining > 0; i++) {
                    ItemStack stack = inv[i].itemSlot.getStackInSlot(0);

                    if (!stack.isEmpty() &&
                            stack.isDamageableItem() &&
                            toConsume.ingredient().test(stack)) {

                        // Example: max damage 250, current damage 240, 30 required. 10 durability
                        // is left, so damage becomes 250, remaining drops to 20 and the next slot
                        // is tried. An item at full damage stays in its slot and is skipped later.
                        int currentDamage = stack.getDamageValue();
                        int maxDamage = stack.getMaxDamage();
                        int durabilityLeft = maxDamage - currentDamage; // 剩余耐久

                        if (durabilityLeft > 0) {
                            // 计算实际消耗的耐久
                            int consumed = Math.min(durabilityLeft, remaining);

                            // 增加损伤值
                            ItemStack damagedStack = stack.copy();
                            // The damage goes on a copy and is written back through setStock as a
                            // new GenericStack, so the stack read from the slot is not changed
                            // directly.
                            damagedStack.setDamageValue(currentDamage + consumed);

                            // 更新槽位
                            inv[i].setStock(GenericStack.fromItemStack(damagedStack));
                            remaining -= consumed;
                        }
                    }
                }

                // 更新原始集合中的条目
                if (remaining == 0) {
                    // Fully met entries leave the list, partly met ones are replaced with the
                    // remaining count, and untouched ones stay as they are.
                    iterator.remove();  // 剩余数量为0，移除条目
                } else if (remaining != required) {
                    // 更新剩余数量
                    iterator.set(new SizedIngredient(toConsume.ingredient(), remaining));
                }
            }

            return left.isEmpty() ? null : left;
        }
    }
}
