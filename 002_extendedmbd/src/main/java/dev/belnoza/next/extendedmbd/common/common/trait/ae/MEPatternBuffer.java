/*
 * Buffers crafting inputs for a multiblock machine, acting as an AE2 pattern provider whose
 * processing patterns are exposed to the grid. When the grid pushes a pattern, `pushPattern` looks
 * up the slot bound to that pattern through `detailsSlotMap` and stores the inputs as generic
 * stacks in that slot's `InternalSlot` list. The machine's recipe logic then drains those lists
 * through the nested item, fluid and chemical handlers, which share `lockedRecipeId`/`lockedSlot`
 * so one recipe keeps drawing from one slot, and through two handlers that work only on the opt
 * inventory. The pattern maps are not persisted: they are rebuilt from the stored pattern stacks
 * after load and kept current by `onPatternChange`, which also flags a pattern resync with the
 * grid. Upgrade inventory changes are applied two server ticks later by `changeUpgradeSlot`, which
 * shrinks the usable pattern slots and drops patterns beyond the new limit.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.implementations.blockentities.PatternContainerGroup;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.IGrid;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.StorageHelper;
import appeng.core.definitions.AEItems;
import appeng.core.localization.PlayerMessages;
import appeng.crafting.pattern.AEProcessingPattern;
import appeng.helpers.patternprovider.PatternContainer;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.PlayerInternalInventory;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;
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
import dev.belnoza.next.extendedmbd.common.api.ae.ChangedButtonAction;
import dev.belnoza.next.extendedmbd.common.api.ae.ModeWorkPattern;
import dev.belnoza.next.extendedmbd.common.api.ae.SaveIPatternDetails;
import dev.belnoza.next.extendedmbd.common.common.trait.METrait;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.common.utils.MBMath;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

import me.ramidzkh.mekae2.ae2.MekanismKey;
import me.ramidzkh.mekae2.ae2.MekanismKeyType;

import mekanism.api.recipes.ingredients.ChemicalStackIngredient;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MEPatternBuffer extends METrait implements Upgrade, PatternContainer, ISettingsMemoryCard, ICraftingProvider {

    /**
     * Chained to the parent holder so the persisted and synced fields declared here are handled
     * along with those of `METrait`.
     */
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(MEPatternBuffer.class, METrait.MANAGED_FIELD_HOLDER);

    /**
     * Push policy checked in `pushPattern`: DEFAULT accepts every push, ITEM_STOP only while the
     * buffer is empty or no pattern is recorded, ONE_PATTERN only while none is recorded or the
     * pushed pattern equals the recorded one.
     */
    @Persisted
    @DescSynced
    public ModeWorkPattern modeHolder = ModeWorkPattern.DEFAULT;

    /**
     * Pattern stack recorded by the first push into an empty buffer; cleared whenever all slots
     * are found empty or on `clickRefundAll`, so ONE_PATTERN then accepts a different pattern.
     */
    @Persisted
    private final SaveIPatternDetails pattern = new SaveIPatternDetails();

    @Persisted
    @DescSynced
    private boolean isOpenHead = true;

    /**
     * Read from the definition once at construction; it sizes the terminal view, the
     * `InternalSlot` array and the initial capacity of both bimaps, so all three line up index for
     * index with `patternInventory`.
     */
    protected final int MAX_PATTERN_COUNT = getDefinition().getSlotSize();

    /**
     * AE-facing view over `patternInventory` used by the pattern terminal and by memory-card
     * loading; every write through it triggers the change callback and `onPatternChange`, so the
     * pattern maps follow any edit made there.
     */
    private final InternalInventory internalPatternInventory = new InternalInventory() {

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Besides the item type, the slot index must be below the current upgrade limit; with
            // `validCountSlots` at 9, slots 0 to 8 accept patterns and slot 9 rejects them.
            return stack.is(AEItems.PROCESSING_PATTERN.get()) && slot < validCountSlots && InternalInventory.super.isItemValid(slot, stack);
        }

        @Override
        public int size() {
            return MAX_PATTERN_COUNT;
        }

        @Override
        public void setItemDirect(int slot, ItemStack stack) {
            // Stored first, then listeners are told, then the new stack is decoded;
            // `onPatternChange` reads the slot back, so it must come after the set.
            patternInventory.setStackInSlot(slot, stack);
            patternInventory.getOnContentsChanged().run();
            onPatternChange(slot);
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return patternInventory.getStackInSlot(slot);
        }
    };

    /**
     * Real storage of the encoded patterns; its filter, set in `createPatternInventory`, admits
     * only processing patterns.
     */
    @Persisted
    private final ItemStackTransfer patternInventory = createPatternInventory();

    /**
     * Index i buffers the inputs pushed for the pattern held in `patternInventory` slot i; the
     * array starts full of nulls and is filled in the constructor.
     */
    @Persisted
    protected final InternalSlot[] internalInventory = new InternalSlot[MAX_PATTERN_COUNT];

    /**
     * Extra item slots: the two opt-slot handlers consume from them, and item ingredients fall
     * back to them inside `InternalSlot` once buffered stacks run short.
     */
    @Persisted
    private final ItemStackTransfer optInventory =  new ItemStackTransfer(getDefinition().getSlotOptSize());

    /**
     * A change here does not apply at once; it only arms the two-tick countdown that `serverTick`
     * runs down before calling `changeUpgradeSlot`.
     */
    @Persisted
    public final ItemStackTransfer upgradeStorage = createUpgradeStorage();

    /**
     * Number of pattern slots currently usable; begins at the full slot size, is reduced in the
     * constructor for upgradeable definitions, and is recomputed from the installed upgrades in
     * `changeUpgradeSlot`.
     */
    @Persisted
    @DescSynced
    int validCountSlots = getDefinition().getSlotSize();

    /**
     * Pattern details to the slot that buffers its inputs, plus a parallel map to the slot index;
     * bimaps let `onPatternChange` find a slot's old details through `inverse()` and rebind with
     * `forcePut`, which also drops any other entry holding the same details.
     */
    private final BiMap<IPatternDetails, InternalSlot> detailsSlotMap = HashBiMap.create(MAX_PATTERN_COUNT);
    private final BiMap<IPatternDetails, Integer> detailsIndexSlotMap = HashBiMap.create(MAX_PATTERN_COUNT);

    /**
     * The five handlers below are handed to the machine together through `getRecipeHandlerTraits`.
     */
    private final ItemRecipeHandlerOptSlot itemRecipeHandlerOptSlot = new ItemRecipeHandlerOptSlot();
    private final ItemDurabilityRecipeHandlerOptSlot itemDurabilityRecipeHandlerOptSlot = new ItemDurabilityRecipeHandlerOptSlot();
    private final ItemRecipeHandler itemRecipeHandler = new ItemRecipeHandler();
    private final FluidRecipeHandler fluidRecipeHandler = new FluidRecipeHandler();
    private final ChemicalRecipeHandler chemicalRecipeHandler = new ChemicalRecipeHandler();

    /**
     * Shared by all three ingredient handlers: remembers which recipe last ran and which slot
     * satisfied it, so later calls for the same recipe go straight to that slot while it holds
     * anything.
     */
    private ResourceLocation lockedRecipeId;

    /**
     * Slot index that satisfied `lockedRecipeId` on its own, or -1 after a search in which no
     * single slot could cover the request.
     */
    private int lockedSlot;

    /**
     * An empty string means no custom name, in which case the machine name is cleared and the
     * terminal shows the drop item's description.
     */
    @Persisted
    @DescSynced
    private String customName = "";

    /**
     * Cached emptiness of every `InternalSlot`, set false on each accepted push and refreshed by
     * `interactME`, on load and by `clickRefundAll`; ITEM_STOP reads it.
     */
    @Persisted
    private boolean inventoryEmpty = true;

    /**
     * Set when a pattern slot changes and cleared once the grid has been asked to refresh this
     * provider's pattern list.
     */
    private boolean needPatternSync;

    /**
     * Ticks left before `clickRefundAll` may act again; counted down in
     * `doShouldSyncMEInteractME`.
     */
    private int refundCooldown = 0;

    /**
     * Countdown and flag that debounce upgrade changes, so several edits in quick succession lead
     * to a single `changeUpgradeSlot` call.
     */
    private int changeUpgradeCooldown = 0;

    private boolean pendingUpgradeChange = false;

    @Override
    public void setCustomName(String customName) {
        this.customName = customName;
        // The empty string is mapped to null, so clearing the name removes the machine's custom
        // name rather than setting a blank one.
        if (getMachine() != null) getMachine().setCustomName("".equals(customName) ? null : Component.literal(customName));
    }

    @Override
    public void onLoadingTraitInPreview() {
        // Gives the preview a processing pattern in slot 0 to show.
        if (patternInventory.getSlots() > 0) patternInventory.setStackInSlot(0, new ItemStack(AEItems.PROCESSING_PATTERN, 1));
    }

    @Override
    public void onMachineDrop(@Nullable Entity entity, List<ItemStack> drops) {
        // Only the first opt slot and the first upgrade slot are added to the drops, each only
        // when the definition has them; pattern stacks are popped into the world separately in
        // `onMachineRemoved`.
        if (getDefinition().getSlotOptSize() != 0 && !optInventory.getStackInSlot(0).isEmpty()) {
            drops.add(optInventory.getStackInSlot(0));
        }
        if (getDefinition().isUpgrade() && !upgradeStorage.getStackInSlot(0).isEmpty()) {
            drops.add(upgradeStorage.getStackInSlot(0));
        }
    }

    @Override
    public boolean pushPattern(IPatternDetails patternDetails, KeyCounter[] inputHolder) {
        // The push is refused while the grid node is inactive, when the pattern is not bound to
        // any slot, or when any input key is not an item, fluid or Mekanism chemical.
        if (!getMainNode().isActive() || !detailsSlotMap.containsKey(patternDetails) || !checkInput(inputHolder)) {
            return false;
        }

        var slot = detailsSlotMap.get(patternDetails);
        if (slot == null) {
            return false;
        }

        boolean pushed = false;
        // Exactly one branch can apply, chosen by mode; e.g. under ONE_PATTERN with pattern A
        // recorded, a push of pattern B falls through every branch and returns false.
        if (modeHolder == ModeWorkPattern.ITEM_STOP && (inventoryEmpty || pattern.getDetail().isEmpty())) {
            slot.pushPattern(patternDetails, inputHolder);
            pushed = true;
        } else if (modeHolder == ModeWorkPattern.ONE_PATTERN && (pattern.getDetail().isEmpty() || pattern.equals(patternDetails, (ServerLevel) getMachine().getLevel()))) {
            slot.pushPattern(patternDetails, inputHolder);
            pushed = true;
        } else if (modeHolder == ModeWorkPattern.DEFAULT) {
            slot.pushPattern(patternDetails, inputHolder);
            pushed = true;
        }
        if (pushed) {
            inventoryEmpty = false;
            // Only the first push after the buffer empties records its pattern; the stack is
            // looked up by slot index, so the index map must be in step with `detailsSlotMap`.
            if (pattern.getDetail().isEmpty()) {
                int ind = this.detailsIndexSlotMap.get(patternDetails);
                var patternStack = this.patternInventory.getStackInSlot(ind);
                pattern.save(patternStack);
            }
            notifyListeners();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMachineLoad() {
        // The pattern maps are rebuilt here from the stored stacks because they are not persisted;
        // the work is queued as a server task instead of running inline in the load call.
        super.onMachineLoad();
        var level = getMachine().getLevel();
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.getServer().tell(new TickTask(1, () -> {
                for (int i = 0; i < patternInventory.getSlots(); i++) {
                    var patternStack = patternInventory.getStackInSlot(i);
                    var details = PatternDetailsHelper.decodePattern(patternStack, level);
                    if (details == null) {
                        continue;
                    }
                    // With `put`, two slots holding equal details leave only the later index bound
                    // to that pattern.
                    detailsSlotMap.put(details, internalInventory[i]);
                    detailsIndexSlotMap.put(details, i);
                }
                // After rebuilding, the emptiness flag is recomputed from the slot lists and the
                // recorded pattern is dropped when nothing is buffered, then upgrade limits are
                // applied.
                if (checkEmpty()) {
                    this.inventoryEmpty = true;
                    this.pattern.save(ItemStack.EMPTY);
                } else {
                    this.inventoryEmpty = false;
                }
                changeUpgradeSlot();
            }));
        }
    }

    @Override
    public int getUpdateMe() {
        // An interval of 0 in the definition falls back to 40.
        return getDefinition().getInterval() == 0 ? 40 : getDefinition().getInterval();
    }

    @Override
    public ItemStackTransfer getUpgradeInventory() {
        return upgradeStorage;
    }

    /**
     * Runs only on the server: decodes the stack now in slot `index` and rebinds that slot, so an
     * emptied or undecodable slot is stored under a null key, which is why `getAvailablePatterns`
     * filters nulls.
     */
    public void onPatternChange(int index) {
        if (!getMachine().isRemote()) {
            var slot = internalInventory[index];
            var patternStack = patternInventory.getStackInSlot(index);
            var newDetails = PatternDetailsHelper.decodePattern(patternStack, getMachine().getLevel());
            var oldDetails = detailsSlotMap.inverse().get(slot);
            detailsSlotMap.forcePut(newDetails, slot);
            detailsIndexSlotMap.forcePut(newDetails, index);
            // Buffered inputs go back to the grid only when the slot held a different pattern
            // before; re-inserting an equal pattern or filling an empty slot keeps the buffer.
            if (oldDetails != null && !oldDetails.equals(newDetails)) {
                slot.refund();
            }
            // Picked up later by `doShouldSyncMEInteractME`, so several changes in one tick lead
            // to a single grid update.
            needPatternSync = true;
        }
    }

    public List<IPatternDetails> getAvailablePatterns() {
        return detailsSlotMap.keySet().stream().filter(Objects::nonNull).toList();
    }

    /**
     * In creative mode the stacks are just deleted; otherwise processing and blank patterns are
     * returned as one stack of blanks and anything else is returned as is, e.g. three processing
     * patterns come back as three blank patterns.
     */
    private void clearPatternInventory(Player player) {
        if (player.getAbilities().instabuild) {
            for (int i = 0; i < patternInventory.getSlots(); i++) {
                patternInventory.setStackInSlot(i, ItemStack.EMPTY);
            }
        } else {
            Inventory pi = player.getInventory();
            int patternsToReturn = 0;
            for (int i = 0; i < patternInventory.getSlots(); i++) {
                ItemStack patternStack = patternInventory.getStackInSlot(i);
                if (patternStack.is(AEItems.PROCESSING_PATTERN.asItem()) || patternStack.is(AEItems.BLANK_PATTERN.asItem())) {
                    patternsToReturn += patternStack.getCount();
                } else {
                    pi.placeItemBackInInventory(patternStack);
                }
                patternInventory.setStackInSlot(i, ItemStack.EMPTY);
            }
            if (patternsToReturn > 0) {
                pi.placeItemBackInInventory(AEItems.BLANK_PATTERN.stack(patternsToReturn), false);
            }
        }
    }

    @Override
    public void changePatterns(int change, ChangedButtonAction action) {
        for (int i = 0; i < patternInventory.getSlots(); i++) {
            ItemStack patternStack = patternInventory.getStackInSlot(i).copy();
            if (patternStack.isEmpty()) {
                continue;
            }
            IPatternDetails decodedPattern = PatternDetailsHelper.decodePattern(patternStack, getMachine().getLevel());
            if (decodedPattern instanceof AEProcessingPattern processingPattern) {
                var newPattern = AEUtils.changedPattern(processingPattern, change, action);
                if (!newPattern.isEmpty()) {
                    patternInventory.setStackInSlot(i, newPattern);
                    onPatternChange(i);
                }
            }
        }
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    public MEPatternBuffer(MBDMachine machine, SimpleCapabilityTraitDefinition<IInWorldGridNodeHost, Void> definition) {
        super(machine, definition);
        // Every slot object is created here because the persisted array field starts full of
        // nulls.
        for (int i = 0; i < internalInventory.length; i++) {
            internalInventory[i] = new InternalSlot();
        }
        this.optInventory.setOnContentsChanged(this::notifyListeners);
        this.upgradeStorage.setOnContentsChanged(() -> {
            pendingUpgradeChange = true;
            changeUpgradeCooldown = 2;
        });
        if (getDefinition().isUpgrade()) {
            // On a dedicated server the base count is the slot size divided by the maximum number
            // of upgrades, e.g. 36 slots with a maximum of 4 gives 9; other environments use 7.
            this.validCountSlots = FMLEnvironment.dist == Dist.DEDICATED_SERVER ? getDefinition().getSlotSize() / getMaxUpgrade() : 7;
        }
        // Registers this trait as the grid node's crafting provider so the grid can query its
        // patterns and call `pushPattern`.
        if(getMainNode() != null)
            this.getMainNode().addService(ICraftingProvider.class, this);
    }

    @Override
    public void changeUpgradeSlot() {
        // Runs only on the server and only for upgradeable definitions, after recomputing the
        // limit from the upgrades with the base count as default.
        if (getDefinition().isUpgrade() && getMachine().getLevel() != null && !getMachine().getLevel().isClientSide) {
            ArrayList<ItemStack> removedPatterns = new ArrayList<>();
            int slotSize = getDefinition().getSlotSize();
            validCountSlots = (int) getValidCount(IO.NONE, "me_pattern_provider_slots", (getDefinition().getSlotSize() / getMaxUpgrade()));
            for (int i = 0; i < slotSize; ++i) {
                // Every occupied slot at or past the new limit is emptied and rebound through
                // `onPatternChange`, refunding its buffer; e.g. a limit falling from 18 to 9
                // clears slots 9 upward and drops their patterns at the machine.
                if (i >= validCountSlots) {
                    ItemStack stack = patternInventory.getStackInSlot(i);
                    if (!stack.isEmpty()) {
                        removedPatterns.add(stack.copy());
                        patternInventory.setStackInSlot(i, ItemStack.EMPTY);
                        onPatternChange(i);
                    }
                }
            }
            if (!removedPatterns.isEmpty()) dropItems(getMachine(), removedPatterns);
        }
    }

    @Override
    public void readConfigFromTag(@NotNull HolderLookup.Provider provider, CompoundTag tag, @NotNull Player player) {
        // The upgrade is read and applied first, so the patterns are placed within its slot count.
        if (getDefinition().isUpgrade()) {
            readCardTag(provider, tag, player);
            changeUpgradeSlot();
        }
        // Name and mode are applied only when the card carries them; patterns already in the
        // buffer are always returned to the player, even when the card has no pattern list.
        if (tag.contains("customName")) {
            setCustomName(tag.getString("customName"));
        }
        if (tag.contains("modeName")) {
            modeHolder = ModeWorkPattern.getValue(tag.getString("modeName"));
        }
        if (!tag.contains("patterns")) {
            clearPatternInventory(player);
            return;
        }
        clearPatternInventory(player);
        var inv = new AppEngInternalInventory(internalPatternInventory.size());
        inv.readFromNBT(tag, "patterns", provider);
        Inventory pi = player.getInventory();
        int patternsUsed = 0;
        // Blank patterns in the player's inventory limit how many card patterns are encoded;
        // creative mode counts as unlimited.
        int patternsAvailable = player.getAbilities().instabuild ? Integer.MAX_VALUE : pi.countItem(AEItems.BLANK_PATTERN.asItem());

        for (int i = 0; i < inv.size() && i < validCountSlots; i++) {
            var details = PatternDetailsHelper.decodePattern(inv.getStackInSlot(i), getMachine().getLevel());
            if (details != null) {
                // The pre-increment counts every decodable card pattern, placed or not; e.g. with
                // 2 blanks and 3 patterns the third is not placed, the count reaches 3 and the
                // player is told 1 blank is missing.
                if (patternsAvailable >= ++patternsUsed) {
                    // A non-empty remainder from `addItems` means no slot took the pattern, so it
                    // is not counted as used.
                    if (!internalPatternInventory.addItems(details.getDefinition().toStack()).isEmpty()) {
                        patternsUsed--;
                    }
                }
                onPatternChange(i);
            }
        }
        if (patternsUsed > 0 && !player.getAbilities().instabuild) {
            var playerInv = new PlayerInternalInventory(pi);
            playerInv.removeItems(patternsUsed, AEItems.BLANK_PATTERN.stack(), null);
        }
        if (patternsUsed > patternsAvailable) {
            player.sendSystemMessage(PlayerMessages.MissingBlankPatterns.text(patternsUsed - patternsAvailable));
        }
    }

    @Nullable
    @Override
    public IGrid getGrid() {
        return this.getMainNode().getGrid();
    }

    @Override
    public PatternContainerGroup getTerminalGroup() {
        // The group is keyed by the machine's block item and named by the custom name, or by the
        // drop item's description when none is set.
        return new PatternContainerGroup(AEItemKey.of(getMachine().getBlockState().getBlock()),
                Objects.equals(customName, "") ? getMachine().getDropItem().getItem().getDescription() : Component.literal(customName), Collections.emptyList());
    }

    @Override
    public List<IRecipeHandlerTrait<?>> getRecipeHandlerTraits() {
        return List.of(itemRecipeHandler, fluidRecipeHandler, chemicalRecipeHandler, itemRecipeHandlerOptSlot, itemDurabilityRecipeHandlerOptSlot);
    }

    @Override
    public void onMachineRemoved() {
        super.onMachineRemoved();

        var level = getMachine().getLevel();
        var pos = getMachine().getPos();
        // Every stored pattern is popped into the world before the buffered inputs are refunded to
        // the grid; `refund` leaves a slot untouched when there is no grid.
        for (int i = 0; i < patternInventory.getSlots(); i++) {
            var patternStack = patternInventory.getStackInSlot(i);
            if (!patternStack.isEmpty()) {
                patternInventory.setStackInSlot(i, ItemStack.EMPTY);
                patternInventory.getOnContentsChanged().run();
                Block.popResource(level, pos, patternStack);
            }
        }
        refundAll();
    }


    @Override
    public MEPatternBufferDefinition getDefinition() {
        return (MEPatternBufferDefinition) super.getDefinition();
    }

    public InternalInventory getInternalPatternInventory() {
        return this.internalPatternInventory;
    }

    /**
     * Copies each ingredient through the capability, since the slot consumers write remaining
     * amounts back into ingredients and must not touch the caller's list during trial runs.
     */
    private static List<SizedFluidIngredient> copyFluidIngredients(List<SizedFluidIngredient> left) {
        var result = new ObjectArrayList<SizedFluidIngredient>(left.size());
        for (var ingredient : left) {
            result.add(FluidRecipeCapability.CAP.copyInner(ingredient));
        }
        return result;
    }

    public void clickRefundAll() {
        // Throttled to once per `getUpdateMe` ticks; afterwards the buffer is marked empty and the
        // recorded pattern cleared, so the next push records a new one.
        if (refundCooldown <= 0) {
            refundAll();
            refundCooldown = getUpdateMe();
            inventoryEmpty = true;
            pattern.save(ItemStack.EMPTY);
        }
    }

    @Override
    public boolean isBusy() {
        return false; // None of the slots are "busy"
    }

    public boolean isOpenHead() {
        return isOpenHead;
    }

    /**
     * Indexes of the opt slots holding anything, rebuilt on each call and handed to `InternalSlot`
     * as a fallback source for item ingredients.
     */
    private List<Integer> getOptSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < optInventory.getSlots(); i++) {
            if (!optInventory.getStackInSlot(i).isEmpty()) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * True only when every `InternalSlot` list is empty, which also holds when there are no slots.
     */
    public boolean checkEmpty() {
        for (InternalSlot slot : this.internalInventory) {
            if (!slot.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private boolean checkInput(KeyCounter[] inputs) {
        for (var input : inputs) {
            // One key of any other type in any counter rejects the whole push.
            var isNotValidStack = input.keySet().stream().map(AEKey::getType).map(AEKeyType::getId).anyMatch(id -> !id.equals(AEKeyType.items().getId()) && !id.equals(AEKeyType.fluids().getId()) && !id.equals(MekanismKeyType.TYPE.getId()));
            if (isNotValidStack) {
                return false;
            }
        }
        return true;
    }

    public String getCustomName() {
        return customName;
    }

    @Override
    protected void interactME() {
        // Refreshes the cached emptiness flag and drops the recorded pattern once every slot has
        // been drained, reopening ITEM_STOP and ONE_PATTERN.
        if (checkEmpty()){
            this.inventoryEmpty = true;
            this.pattern.save(ItemStack.EMPTY);
        } else {
            inventoryEmpty = false;
        }
    }

    public ItemStackTransfer createPatternInventory() {
        // Called from a field initializer, so it relies only on the definition, which the
        // superclass constructor has already set.
        var transfer = new PatternInventory(this, getDefinition().getSlotSize());
        transfer.setFilter(s -> s.is(AEItems.PROCESSING_PATTERN.get()));
        return transfer;
    }

    public InternalInventory getTerminalPatternInventory() {
        return this.internalPatternInventory;
    }

    public void setOpenHead(boolean openHead) {
        isOpenHead = openHead;
    }

    public InternalSlot[] getInternalInventory() {
        return internalInventory;
    }

    @Override
    public void doShouldSyncMEInteractME() {
        // The update request is sent only while the node is online; otherwise the flag stays set
        // and is retried on a later call.
        if (needPatternSync && getMainNode().isOnline()) {
            ICraftingProvider.requestUpdate(getMainNode());
            needPatternSync = false;
        }
        if (refundCooldown > 0) {
            refundCooldown--;
        }
    }

    @Override
    public void serverTick() {
        // The countdown is set to 2 by each upgrade change, so `changeUpgradeSlot` runs on the
        // second tick after the last change; a new change during the wait starts it over.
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
     * Same reason as the fluid copy: trial runs mutate ingredient amounts, so each trial gets its
     * own copy.
     */
    private static List<SizedIngredient> copyIngredients(List<SizedIngredient> left) {
        var result = new ObjectArrayList<SizedIngredient>(left.size());
        for (var ingredient : left) {
            result.add(ItemRecipeCapability.CAP.copyInner(ingredient));
        }
        return result;
    }

    public ItemStackTransfer getOptInventory() {
        return optInventory;
    }

    public void refundAll() {
        for (InternalSlot slot : this.internalInventory) {
            slot.refund();
        }
    }

    public ItemStackTransfer getPatternInventory() {
        return patternInventory;
    }

    @Override
    public MBDMachine self() {
        return getMachine();
    }

    /**
     * Same reason as the other copies, for chemical ingredients.
     */
    private static List<ChemicalStackIngredient> copyChemicalIngredients(List<ChemicalStackIngredient> left) {
        var result = new ArrayList<ChemicalStackIngredient>(left.size());
        for (var ingredient : left) {
            result.add(MekanismChemicalRecipeCapability.CAP.copyInner(ingredient));
        }
        return result;
    }

    @Override
    public CompoundTag writeConfigToTag(@NotNull HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        // The pattern list is written only when any pattern is present, each entry tagged with its
        // slot index; name and mode are always written, and upgrade card data only for upgradeable
        // definitions.
        if (!this.internalPatternInventory.isEmpty()) {
            {
                var patternsTag = new ListTag();
                for (int i = 0; i < MAX_PATTERN_COUNT; ++i) {
                    var patternStack = this.internalPatternInventory.getStackInSlot(i);

                    if (!patternStack.isEmpty()) {
                        var itemNbt = new CompoundTag();
                        itemNbt.putInt("Slot", i);
                        patternsTag.add(patternStack.save(provider, itemNbt));
                    }
                }
                tag.put("patterns", patternsTag);
            }
        }
        tag.putString("customName", customName);
        tag.putString("modeName", modeHolder.getMode());
        if (getDefinition().isUpgrade()) {
            writeCardTag(provider, tag);
        }
        return tag;
    }

    public class ChemicalRecipeHandler extends RecipeHandlerTrait<ChemicalStackIngredient> {

        protected ChemicalRecipeHandler() {
            super(MEPatternBuffer.this, MekanismChemicalRecipeCapability.CAP);
        }

        @Nullable
        @Override
        public List<ChemicalStackIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<ChemicalStackIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }

            var inv = internalInventory;

            // Repeated calls for the same recipe are served only by the slot that matched before,
            // so one recipe never draws from several slots; once that slot is used up, the others
            // are searched again.
            if (recipe.id.equals(lockedRecipeId)) { // resume state if the next ingredient matches the last one
                // While the locked slot still holds anything, it alone answers and may return a
                // partial remainder; other slots are searched only after it is empty.
                if (lockedSlot >= 0 && !inv[lockedSlot].isEmpty()) {
                    return inv[lockedSlot].handleChemicalInternal(left, simulate);
                }
            } else { // reset state
                lockedRecipeId = recipe.id;
            }

            var scratch = copyChemicalIngredients(left);
            // Each non-empty slot is tried on its own, in simulation; a slot succeeds only if it
            // covers the whole list, in which case it becomes the locked slot and alone gives it.
            for (int i = 0; i < inv.length; i++) {
                if (!inv[i].isEmpty()) {
                    // The trial consumes and rewrites `scratch`, so a fresh copy of `left` is
                    // needed before the next slot is tried.
                    scratch = inv[i].handleChemicalInternal(scratch, true);
                    if (scratch == null) {
                        lockedSlot = i;
                        // A simulation just reports success; a real run consumes from the original
                        // `left`, not from the trial copy.
                        return simulate ? null : inv[i].handleChemicalInternal(left, false);
                    }
                    scratch = copyChemicalIngredients(left);
                }
            }

            // No single slot could cover the list, so nothing is consumed and `left` comes back
            // whole even when several slots together could have covered it.
            lockedSlot = -1;

            return left;
        }
    }

    public class FluidRecipeHandler extends RecipeHandlerTrait<SizedFluidIngredient> {

        protected FluidRecipeHandler() {
            super(MEPatternBuffer.this, FluidRecipeCapability.CAP);
        }

        @Nullable
        @Override
        public List<SizedFluidIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedFluidIngredient> left, @Nullable String slotName, boolean simulate) {
            // Fluid counterpart of the chemical handler, sharing the same lock fields; e.g. if the
            // item handler locked slot 3 for a recipe, this handler goes straight to slot 3 for
            // that recipe too.
            if (!compatibleWith(io)) {
                return left;
            }

            var inv = internalInventory;

            if (recipe.id.equals(lockedRecipeId)) { // resume state if the next ingredient matches the last one
                if (lockedSlot >= 0 && !inv[lockedSlot].isEmpty()) {
                    return inv[lockedSlot].handleFluidInternal(left, simulate);
                }
            } else { // reset state
                lockedRecipeId = recipe.id;
            }

            // Trial runs use copies, as in the chemical handler, because consuming rewrites fluid
            // amounts in the ingredients.
            var scratch = copyFluidIngredients(left);
            for (int i = 0; i < inv.length; i++) {
                if (!inv[i].isEmpty()) {
                    scratch = inv[i].handleFluidInternal(scratch, true);
                    if (scratch == null) {
                        lockedSlot = i;
                        return simulate ? null : inv[i].handleFluidInternal(left, false);
                    }
                    scratch = copyFluidIngredients(left);
                }
            }

            // -1 forces a fresh search on the next call for this recipe.
            lockedSlot = -1;

            return left;
        }
    }

    public class ItemDurabilityRecipeHandlerOptSlot extends RecipeHandlerTrait<SizedIngredient> {
        @Nullable
        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }

            // A simulation works on a copy of the opt inventory; the `left` list itself is edited
            // in place in both modes.
            var optInv = simulate ? optInventory.copy() : optInventory;
            var iterator = left.listIterator();
            while (iterator.hasNext()) {
                var ingredient = iterator.next();
                var amount = ingredient.count();
                if (amount <= 0) {
                    iterator.remove();
                    continue;
                }

                var remaining = amount;
                for (int i = 0; i < optInv.getSlots(); i++) {
                    var stackInSlot = optInv.getStackInSlot(i);
                    if (!stackInSlot.isEmpty() && stackInSlot.isDamageableItem() && ingredient.ingredient().test(stackInSlot)) {
                        int damage = stackInSlot.getDamageValue();
                        int maxDamage = stackInSlot.getMaxDamage();
                        int durabilityLeft = maxDamage - damage;

                        // An item already at its maximum damage gives nothing, and it is not
                        // removed or broken here.
                        int consumed = Math.min(durabilityLeft, remaining);
                        if (consumed > 0) {
                            var newStack = stackInSlot.copy();
                            newStack.setDamageValue(damage + consumed);
                            optInv.setStackInSlot(i, newStack);
                            remaining -= consumed;
                        }
                    }
                }

                // Fully covered ingredients are removed and partly covered ones replaced with a
                // smaller count; an untouched one stays as it was.
                if (remaining == 0) {
                    iterator.remove();
                } else if (remaining != amount) {
                    iterator.set(new SizedIngredient(ingredient.ingredient(), remaining));
                }
            }

            return left.isEmpty() ? null : left;
        }

        protected ItemDurabilityRecipeHandlerOptSlot() {
            super(MEPatternBuffer.this, ItemDurabilityRecipeCapability.CAP);
        }
    }

    public class ItemRecipeHandler extends RecipeHandlerTrait<SizedIngredient> {

        protected ItemRecipeHandler() {
            super(MEPatternBuffer.this, ItemRecipeCapability.CAP);
        }

        @Nullable
        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }

            var inv = internalInventory;

            if (recipe.id.equals(lockedRecipeId)) { // resume state if the next ingredient matches the last one
                if (lockedSlot >= 0 && !inv[lockedSlot].isEmpty()) {
                    return inv[lockedSlot].handleItemInternal(left, getOptSlots(), simulate);
                }
            } else { // reset state
                lockedRecipeId = recipe.id;
            }

            var scratch = copyIngredients(left);
            for (int i = 0; i < inv.length; i++) {
                if (!inv[i].isEmpty()) {
                    scratch = inv[i].handleItemInternal(scratch, getOptSlots(), true);
                    if (scratch == null) {
                        lockedSlot = i;
                        return simulate ? null : inv[i].handleItemInternal(left, getOptSlots(), false);
                    }
                    scratch = copyIngredients(left);
                }
            }

            lockedSlot = -1;

            return left;
        }
    }

    public class ItemRecipeHandlerOptSlot extends RecipeHandlerTrait<SizedIngredient> {

        protected ItemRecipeHandlerOptSlot() {
            super(MEPatternBuffer.this, ItemRecipeCapability.CAP);
        }

        @Nullable
        @Override
        public List<SizedIngredient> handleRecipeInner(IO io, MBDRecipe recipe, List<SizedIngredient> left, @Nullable String slotName, boolean simulate) {
            if (!compatibleWith(io)) {
                return left;
            }

            // During a simulation the extraction runs for real on a copy, so the real opt
            // inventory changes only on a real run.
            var optInv = simulate ? optInventory.copy() : optInventory;

            var newLeft = new ArrayList<SizedIngredient>();
            for (var ingredient : left) {
                int amount = ingredient.count();
                for (int i = 0; i < optInv.getSlots(); i++) {
                    var stackInSlot = optInv.getStackInSlot(i);
                    if (ingredient.ingredient().test(stackInSlot)) {
                        amount -= optInv.extractItem(i, amount, false).getCount();

                        if (amount <= 0) {
                            break;
                        }
                    }
                }
                if (amount > 0) {
                    if (amount == ingredient.count()) {
                        newLeft.add(ingredient);
                    } else {
                        newLeft.add(new SizedIngredient(ingredient.ingredient(), amount));
                    }
                }
            }

            // Null means every ingredient was fully supplied; `left` itself is never modified
            // here.
            return newLeft.isEmpty() ? null : newLeft;
        }
    }

    /**
     * An inventory entry for the pattern provider logic. Keeps lists of stacks in it.
     */
    public class InternalSlot implements IContentChangeAware, INBTSerializable<CompoundTag> {

        protected Runnable onContentsChanged = () -> {};

        /**
         * One entry per key, as `pushPattern` merges equal keys; null entries are tolerated and
         * skipped by readers.
         */
        private final List<@Nullable GenericStack> inventory = new ArrayList<>();

        public synchronized boolean isEmpty() {
            return inventory.isEmpty();
        }

        /**
         * Returns a fresh list without null entries, never the live one.
         */
        public synchronized List<@Nullable GenericStack> getInventory() {
            return copyInventory();
        }

        /**
         * Shared consumer for all three ingredient kinds: each ingredient draws first from
         * buffered stacks passing `filterInventory` and matched by `validator`, then from the
         * given opt slots, and whatever it still needs is written back through `setAmount`; null
         * means all were supplied.
         */
        @Nullable
        private synchronized <T> List<T> handleInternal(@NotNull List<T> list, boolean simulate, Predicate<GenericStack> filterInventory, Function<T, List<?>> representations, Function<T, Long> amount, BiConsumer<T, Long> setAmount, BiPredicate<T, GenericStack> validator, List<Integer> optSlots) {

            // Simulation consumes from a copy of the buffered stacks and one of the opt inventory,
            // so the real ones only change on a real run and each ingredient sees what earlier
            // ones took.
            var slotInv = simulate ? copyInventory() : inventory;
            var optInv = simulate ? optInventory.copy() : optInventory;
            var dirtyStorageInv = false;
            var dirtyOptInv = false;

            var ingredientIterator = list.listIterator();
            while (ingredientIterator.hasNext()) {
                var ingredient = ingredientIterator.next();
                var variants = representations.apply(ingredient);
                // An ingredient with no representations is dropped as if it were already
                // satisfied.
                if (variants.isEmpty()) {
                    ingredientIterator.remove();
                } else {
                    long ingredientAmount = amount.apply(ingredient);
                    if (ingredientAmount <= 0) {
                        ingredientIterator.remove();
                        continue;
                    }
                    var stackIterator = slotInv.listIterator();
                    while (stackIterator.hasNext()) {
                        var stack = stackIterator.next();
                        if (stack == null || !filterInventory.test(stack)) {
                            continue;
                        }
                        long stackAmount = stack.amount();
                        // Stacks found at zero are pruned as they are met.
                        if (stackAmount == 0) {
                            stackIterator.remove();
                        } else {
                            if (validator.test(ingredient, stack)) {
                                // E.g. 10 needed against matching stacks of 4 and 8: the first is
                                // used up and removed, leaving 6, the second drops to 2, and the
                                // ingredient is removed.
                                long updateAmount = Math.min(ingredientAmount, stackAmount);
                                if (updateAmount > 0) {
                                    dirtyStorageInv = true;
                                    stackAmount -= updateAmount;
                                    if (stackAmount == 0) {
                                        stackIterator.remove();
                                    } else {
                                        stackIterator.set(new GenericStack(stack.what(), stackAmount));
                                    }
                                }
                                ingredientAmount -= updateAmount;
                                if (ingredientAmount <= 0) {
                                    ingredientIterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                    // Opt slots are tried only after the buffered stacks fall short; only the item
                    // consumer passes any.
                    if (!optSlots.isEmpty() && ingredientAmount > 0) {
                        for (int slot : optSlots) {
                            var stackInSlot = optInv.getStackInSlot(slot);
                            int slotCount = stackInSlot.getCount();
                            if (stackInSlot.isEmpty() || slotCount == 0) {
                                continue;
                            }
                            var stack = GenericStack.fromItemStack(stackInSlot);
                            if (stack == null || !validator.test(ingredient, stack)) {
                                continue;
                            }
                            int updateAmount = Math.min(MBMath.saturatedCast(ingredientAmount), slotCount);
                            if (updateAmount > 0) {
                                dirtyOptInv = true;
                                // The amount actually extracted replaces the planned one, so the
                                // remainder reflects what the slot really gave.
                                updateAmount = optInv.extractItem(slot, updateAmount, false).getCount();
                            }
                            ingredientAmount -= updateAmount;
                            if (ingredientAmount <= 0) {
                                ingredientIterator.remove();
                                break;
                            }
                        }

                        if (dirtyOptInv && !simulate) {
                            optInv.getOnContentsChanged().run();
                        }
                    }
                    // The shortfall is written into the ingredient, which is how the caller learns
                    // how much is still missing.
                    if (ingredientAmount > 0) {
                        setAmount.accept(ingredient, ingredientAmount);
                    }
                }
            }
            if (dirtyStorageInv && !simulate) {
                this.onContentsChanged.run();
            }
            return list.isEmpty() ? null : list;
        }

        public synchronized void refund() {
            // Without a grid nothing is returned and the change callback does not fire.
            var grid = getMainNode().getGrid();
            if (grid == null) {
                return;
            }
            var src = grid.getStorageService().getInventory();
            var energySrc = grid.getEnergyService();

            inventory.replaceAll(is -> {
                if (is == null) {
                    return null;
                }
                // Partial inserts keep the rest; e.g. 100 held with 60 accepted leaves an entry of
                // 40, and nothing accepted keeps the entry unchanged.
                long inserted = StorageHelper.poweredInsert(energySrc, src, is.what(), is.amount(), actionSource);
                if (inserted >= is.amount()) {
                    return null;
                }
                if (inserted <= 0) {
                    return is;
                }
                return new GenericStack(is.what(), is.amount() - inserted);
            });
            // Stacks fully taken by the grid were mapped to null above and are removed here in one
            // pass.
            inventory.removeIf(Objects::isNull);

            this.onContentsChanged.run();
        }

        /**
         * returns null if successful else returns the items not used to fill this crafting request
         */
        @Nullable
        public List<SizedFluidIngredient> handleFluidInternal(@NotNull List<SizedFluidIngredient> fluidList, boolean simulate) {
            // Fluid amounts are read from and written to the first fluid representation; the
            // validator builds a fluid stack of the buffered amount to test the ingredient.
            return handleInternal(fluidList, simulate, k -> k.what() instanceof AEFluidKey, e -> List.of(e.getFluids()), e -> ((long) e.getFluids()[0].getAmount()), (e, a) -> e.getFluids()[0].setAmount(MBMath.saturatedCast(a)), (e, a) -> a.what() instanceof AEFluidKey fluidKey && e.ingredient().test(fluidKey.toStack(MBMath.saturatedCast(a.amount()))), List.of());
        }

        /**
         * Rebuilds each stack, so edits to the copy never reach the buffered list; nulls are left
         * out.
         */
        private synchronized List<GenericStack> copyInventory() {
            var list = new ArrayList<GenericStack>();
            for (var stack : inventory) {
                if (stack != null) {
                    list.add(new GenericStack(stack.what(), stack.amount()));
                }
            }
            return list;
        }


        @Override
        public void setOnContentsChanged(Runnable onContentsChanged) {
            this.onContentsChanged = onContentsChanged;
        }

        /**
         * @param details     details
         * @param inputHolder how many inputs you need to hold
         */
        public synchronized void pushPattern(@NotNull IPatternDetails details, KeyCounter[] inputHolder) {
            // The pattern calls back once per key and amount of its inputs; a key already buffered
            // has its amount added, e.g. 3 held plus 2 pushed gives one entry of 5, while a new
            // key is appended.
            details.pushInputsToExternalInventory(inputHolder, (keyOfStack, amountInStack) -> {
                add:
                {
                    for (int i = 0; i < inventory.size(); i++) {
                        var is = inventory.get(i);
                        if (is.what().equals(keyOfStack)) {
                            var newAmount = is.amount() + amountInStack;
                            inventory.set(i, new GenericStack(keyOfStack, newAmount));
                            break add;
                        }
                    }
                    inventory.add(new GenericStack(keyOfStack, amountInStack));
                }
            });

            this.onContentsChanged.run();
        }

        /**
         * returns null if successful else returns the items not used to fill this crafting request
         */
        @Nullable
        public List<ChemicalStackIngredient> handleChemicalInternal(@NotNull List<ChemicalStackIngredient> chemicalList, boolean simulate) {
            // Chemical amounts use the first representation, and the validator converts the
            // buffered key to a chemical stack and checks only its type, leaving amounts to the
            // shared loop.
            return handleInternal(chemicalList, simulate, k -> k.what() instanceof MekanismKey, ChemicalStackIngredient::getRepresentations, g -> g.getRepresentations().getFirst().getAmount(), (g, a) -> g.getRepresentations().getFirst().setAmount(a), (g, a) -> {
                if (!(a.what() instanceof MekanismKey)) return false;
                var ac = AEUtils.toChemicalStack(a);
                return g.testType(ac);
            }, List.of());
        }

        @Override
        public synchronized CompoundTag serializeNBT(@NotNull HolderLookup.Provider provider) {
            var tag = new CompoundTag();
            var list = new ListTag();
            for (var stack : this.inventory) {
                if (stack != null) {
                    list.add(GenericStack.writeTag(provider, stack));
                }
            }
            tag.put("inventory", list);
            return tag;
        }

        /**
         * returns null if successful else returns the items not used to fill this crafting request
         */
        @Nullable
        public List<SizedIngredient> handleItemInternal(@NotNull List<SizedIngredient> itemList, List<Integer> optSlots, boolean simulate) {
            // Like the fluid consumer but for items, with amounts on the first item representation
            // and the non-empty opt slots passed in as a fallback source.
            return handleInternal(itemList, simulate, k -> k.what() instanceof AEItemKey, e -> List.of(e.getItems()), e -> ((long) e.getItems()[0].getCount()), (e, a) -> e.getItems()[0].setCount(MBMath.saturatedCast(a)), (e, a) -> a.what() instanceof AEItemKey itemKey && e.ingredient().test(itemKey.toStack(MBMath.saturatedCast(a.amount()))), optSlots);
        }

        public Runnable getOnContentsChanged() {
            return onContentsChanged;
        }

        @Override
        public synchronized void deserializeNBT(@NotNull HolderLookup.Provider provider, @NotNull CompoundTag tag) {
            // Entries are appended to the current list; entries that fail to read are skipped.
            if (tag.contains("inventory")) {
                var list = tag.getList("inventory", Tag.TAG_COMPOUND);
                for (int i = 0; i < list.size(); i++) {
                    var stack = GenericStack.readTag(provider, list.getCompound(i));
                    if (stack != null) {
                        this.inventory.add(stack);
                    }
                }
            }
        }
    }
}
