/*
 * A GUI slot widget for editing a configured AE generic stack (item, fluid or chemical) through an
 * IConfigurableSlot. Client input is forwarded as RPC events: left-click with a carried item,
 * right-click, mouse wheel, typed amounts and EMI drops. Their handlers change the config slot and
 * then refresh the shown stack. Every amount written goes through limitAmount, which keeps it
 * between 1 and the slot's per-type limit. An editor-only display stack is kept apart from the
 * live config and is restored after deserialization.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigSetter;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.lowdraglib2.syncdata.annotation.SkipPersistedValue;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.EmiStackInteraction;
import dev.emi.emi.api.stack.FluidEmiStack;
import dev.emi.emi.api.stack.ItemEmiStack;
import dev.emi.emi.runtime.EmiFavorite;
import dev.belnoza.next.extendedmbd.client.utils.MBClientUtils;
import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableSlot;
import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.server.utils.MBServerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.recipe_viewer.emi.ChemicalEmiStack;
import mekanism.client.recipe_viewer.emi.MekanismEmiHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LDLRegister(name = "generic-stack-config-slot", group = "example_extendedmbd", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class GenericStackConfigSlot extends GenericStackSlot {
    private static final Logger log = LoggerFactory.getLogger(GenericStackConfigSlot.class);
    @Configurable(name = "EGSDisplay")
    private GenericStack editorGenericStackDisplay = null;

    /**
     * Persistence skips the editor display while it is null, so empty slots write nothing for this
     * field.
     */
    @SkipPersistedValue(field = "editorGenericStackDisplay")
    private boolean skipEditorItemDisplay(GenericStack display) {
        return display == null;
    }
    @Override
    public void beforeDeserialize() {
        super.beforeDeserialize();
        this.editorGenericStackDisplay = null;
    }
    @ConfigSetter(field = "editorGenericStackDisplay")
    private void setEditorGenericStackDisplay(GenericStack display) {
        this.editorGenericStackDisplay = display;
        setValue(display, false);
    }
    /**
     * Handler for EMI drops. It does nothing unless a config slot exists and the slot reports
     * itself valid, and it clamps the amount before storing.
     */
    private void setEmiValue(GenericStack config){
        if (configSlot == null || supplierValidSlot == null || !supplierValidSlot.get()) return;
        config = limitAmount(config);
        configSlot.setConfig(config);
        setValue(config, true);
    }

    /**
     * Picks the limit by type, checking chemical before fluid, and clamps the amount into [1,
     * limit]. Example: a fluid of 5000 with a fluid limit of 1000 becomes 1000, and an amount of 0
     * becomes 1. When nothing changes, the same instance is returned instead of a new stack.
     */
    private GenericStack limitAmount(GenericStack stack) {
        if (stack == null || configSlot == null) return stack;
        long limit;
        if (AEUtils.isChemical(stack)) {
            limit = configSlot.getChemicalLimit();
        } else if (AEUtils.isFluid(stack)) {
            limit = configSlot.getFluidLimit();
        } else {
            limit = configSlot.getItemLimit();
        }
        long amount = Math.max(1, Math.min(stack.amount(), limit));
        return amount == stack.amount() ? stack : new GenericStack(stack.what(), amount);
    }
    @Override
    public void afterDeserialize() {
        // The display captured in the editor field is applied once the base class has finished
        // loading.
        super.afterDeserialize();
        setValue(editorGenericStackDisplay, false);
    }
    /**
     * Called with this widget after a selection or config change; only one callback is held, and a
     * new one replaces the old.
     */
    private Consumer<GenericStackConfigSlot> onSelectCallback;

    public void onSelect(Consumer<GenericStackConfigSlot> callback) {
        this.onSelectCallback = callback;
    }
    /**
     * Gate checked by the click, tooltip, hand and EMI paths; when it returns false the slot
     * ignores those inputs. Scroll and clear do not check it.
     */
    Supplier<Boolean> supplierValidSlot = () -> true;

    public void setSupplierValidSlot(Supplier<Boolean> supplier){
        this.supplierValidSlot = supplier;
    }

    private final RPCEmitter setConfigFromHandEvent;
    private final RPCEmitter clearConfigEvent;
    private final RPCEmitter scrollAmountEvent;
    private final RPCEmitter setAmountEvent;
    private final RPCEmitter postSetConfig;
    private final RPCEmitter setEmiConfig;

    /**
     * Example: amount 5, delta -1, shift only gives 5 - 10 = -5, which is raised to 1 before the
     * type limit is applied.
     */
    private void handleScrollAmount(int delta, boolean shift, boolean ctrl) {
        if (configSlot == null) return;
        GenericStack config = configSlot.getConfig();
        if (config == null) return;
        // step: shift+ctrl = 1000, ctrl = 100, shift = 10, none = 1
        short step = 1;
        if (shift && ctrl) {
            step = 1000;
        } else if (!shift) {
            if (ctrl) {
                step = 100;
            }
        } else {
            step = 10;
        }
        // The widening cast keeps delta times step from overflowing int arithmetic.
        long amount = config.amount() + (long) delta * step;
        amount = Math.max(1, amount);
        GenericStack newStack = limitAmount(new GenericStack(config.what(), amount));

        this.configSlot.setConfig(newStack);
        setValue(newStack, true);
    }
    /**
     * Reads the stack carried on the menu, not the player's hand slot, and returns early on an
     * empty cursor.
     */
    private void handleSetConfigFromHand() {
        if (configSlot == null || supplierValidSlot == null || !supplierValidSlot.get()) return;
        var modularUI = getModularUI();
        if (modularUI == null || modularUI.getMenu() == null || modularUI.player == null) return;
        ItemStack hand = modularUI.getMenu().getCarried();
        if (hand.isEmpty()) return;
        ChemicalStack chemicalStack = MBServerUtils.getChemical(hand);
        FluidStack fluidStack = MBServerUtils.getFluid(hand);

        GenericStack stack;
        // Chemical contents are checked before fluid contents, so a container that reports both is
        // configured as a chemical.
        if (chemicalStack != null) {
            long chemicalAmount = Math.min(chemicalStack.getAmount(), configSlot.getChemicalLimit());
            stack = AEUtils.fromChemicalStack(chemicalStack, chemicalAmount);
        } else if (fluidStack != null) {
            long fluidAmount = Math.min(fluidStack.getAmount(), configSlot.getFluidLimit());
            stack = AEUtils.fromFluidStack(fluidStack,fluidAmount);
        } else {
            // Item count is capped by both the max stack size and the item limit. Example: 64
            // carried with an item limit of 16 gives 16.
            int itemAmount = (int) Math.min(Math.min(hand.getMaxStackSize(), hand.getCount()), configSlot.getItemLimit());
            stack = GenericStack.fromItemStack(hand.copyWithCount(itemAmount));
        }
        configSlot.setConfig(stack);
        setValue(stack, true);
        // After storing the config, postSetConfig is emitted so activateCallbackSelected runs with
        // the new stack.
        postSetConfig.send(stack, true);
    }


    private void handleClearConfig() {
        if (configSlot == null) return;
        configSlot.setConfig(null);
        setValue(null, true);
    }

    /**
     * When sendClient is true, the given stack is also shown, passing false as setValue's second
     * argument; the select callback fires either way.
     */
    private void activateCallbackSelected(GenericStack stack, boolean sendClient) {
        if (sendClient) {
            setValue(stack, false);
        }
        if (onSelectCallback != null) onSelectCallback.accept(this);
    }

    @Override
    public List<Component> getFullTooltipTexts() {
        List<Component> components = new ArrayList<>();
        // An invalid slot returns an empty list, so no tooltip is shown.
        if (!supplierValidSlot.get()) {
            return components;
        }
        components.add(Component.translatable("example_extendedmbd.gui.editor.generic_stack.config_slot.config"));
        // With a stack shown, the hints for set, scroll and remove are listed along with its name
        // and count; an empty slot shows only the set hint.
        if (getStack() != null) {
            components.add(Component.translatable("example_extendedmbd.gui.editor.generic_stack.config_slot.set"));
            components.add(Component.translatable("example_extendedmbd.gui.editor.generic_stack.config_slot.scroll"));
            components.add(Component.translatable("example_extendedmbd.gui.editor.generic_stack.config_slot.remove"));
            String name = getStack().what().getDisplayName().getString();
            components.add(Component.literal("Ингредиент: " + name).withStyle(ChatFormatting.DARK_GRAY));
            components.add(MBClientUtils.getCountTooltip(getStack().amount(), AEUtils.isLiquid(getStack())));
        } else {
            components.add(Component.translatable("example_extendedmbd.gui.editor.generic_stack.config_slot.set_only"));
        }
        return components;
    }

    protected void onMouseWheel(UIEvent event) {
        if (configSlot == null || configSlot.getConfig() == null) return;
        // Only the sign of deltaY is used, so one wheel event moves the amount by exactly one
        // step.
        int dir = event.deltaY > 0 ? 1 : -1;
        scrollAmountEvent.send(dir, event.isShiftDown(), event.isCtrlDown());
        event.stopPropagation();
    }

    /**
     * Public entry for typed amounts; the value goes through the same clamping as scrolling.
     */
    public void sendSetAmount(long amount) {
        setAmountEvent.send(amount);
    }

    private void handleSetAmount(long amount) {
        if (configSlot == null) return;
        GenericStack config = configSlot.getConfig();
        if (config == null) return;
        amount = Math.max(1, amount);
        GenericStack newStack = limitAmount(new GenericStack(config.what(), amount));

        this.configSlot.setConfig(newStack);
        setValue(newStack, true);
    }
    /**
     * Hooks EMI drag rendering and drop handling. EMI presence is rechecked here, so calling this
     * when EMI is absent does nothing.
     */
    public void xeiPhantom(){
        if (LDLib2.isEmiLoaded()) {
            EMISupport.renderDragHandler(this);
            EMISupport.dropStackHandler(this);
        }
    }


    @Override
    protected void onMouseDown(UIEvent event) {
        if (!supplierValidSlot.get()) {
            return;
        }
        var modular = getModularUI();
        if (modular == null) return;
        // Button 0 with a carried stack sets the config from it; without one it only fires the
        // select callback. Button 1 clears the config and resets the local display to null at
        // once.
        if (event.button == 0) {
            boolean clickedWithItemInHand = false;
            if (modular.getScreen() instanceof AbstractContainerScreen<?> containerScreen) {
                clickedWithItemInHand = !containerScreen.getMenu().getCarried().isEmpty();
            }
            if (clickedWithItemInHand) {
                setConfigFromHandEvent.send();
            } else {
                activateCallbackSelected(null, false);
            }
        } else if (event.button == 1) {
            clearConfigEvent.send();
            activateCallbackSelected(null, true);
        }
        event.stopPropagation();
    }

    public GenericStackConfigSlot(GenericStack simpleDisplayItem, IConfigurableSlot configSlot) {
        super(simpleDisplayItem);
        // The config slot may be null, as with the no-argument constructor, in which case the
        // handlers return early.
        getSlotStyle().slotOverlay(MBASprites.CONFIG_AE_SLOT_ARROW);
        this.configSlot = configSlot;
        addEventListener("mouseWheel", this::onMouseWheel);
        this.setConfigFromHandEvent = this.addRPCEvent(RPCEventBuilder.simple(this::handleSetConfigFromHand));
        this.clearConfigEvent = this.addRPCEvent(RPCEventBuilder.simple(this::handleClearConfig));
        // Each emitter is stored in a final field so that input handlers and EMISupport can send
        // it later.
        this.scrollAmountEvent = this.addRPCEvent(RPCEventBuilder.simple(Integer.class, Boolean.class, Boolean.class, (amount, shift, ctrl)
                -> handleScrollAmount(amount, shift, ctrl)));
        this.setAmountEvent = this.addRPCEvent(RPCEventBuilder.simple(Long.class, this::handleSetAmount));
        this.postSetConfig = this.addRPCEvent(RPCEventBuilder.simple(GenericStack.class, Boolean.class, this::activateCallbackSelected));
        this.setEmiConfig = this.addRPCEvent(RPCEventBuilder.simple(GenericStack.class, this::setEmiValue));
        // EMI hooks are registered only on a client that is not also a server, and only when EMI
        // is loaded.
        if (LDLib2.isClient() && !LDLib2.isServer()) {
            if (LDLib2.isEmiLoaded()) {
                EMISupport.stackProvider(this);
            }
            xeiPhantom();
        }
    }

    /**
     * Builds a slot with no display stack and no config slot, leaving it inert until one is
     * supplied.
     */
    public GenericStackConfigSlot(){
        this(null, null);
    }

    public static class EMISupport {
        public static void stackProvider(GenericStackConfigSlot slot) {
            // Gives EMI the configured stack under the cursor. Fluids are passed by fluid type
            // alone, and an empty result yields null so EMI sees nothing.
            LDLibEMIPlugin.stackProvider(slot, () -> {
                GenericStack stack = slot.configSlot == null ? null : slot.configSlot.getConfig();
                if (stack == null) {
                    return null;
                }
                EmiStack emi;
                if (AEUtils.isChemical(stack)) {
                    emi = MekanismEmiHelper.INSTANCE.createEmiStack(AEUtils.toChemicalStack(stack));
                } else if (AEUtils.isFluid(stack)) {
                    emi = EmiStack.of(AEUtils.toFluidStack(stack).getFluid());
                } else {
                    emi = EmiStack.of(AEUtils.toItemStack(stack));
                }
                return emi.isEmpty() ? null : new EmiStackInteraction(emi, null, false);
            });
        }
        public static void renderDragHandler(GenericStackConfigSlot slot) {
            LDLibEMIPlugin.renderDragHandler(slot, ingredient -> checkEmiIngredient(ingredient, slot.supplierValidSlot.get()));
        }

        /**
         * The local display and callback update first, and then setEmiConfig carries the stack to
         * its handler, which clamps it and may reject it.
         */
        private static void sendToServer(GenericStackConfigSlot slot, GenericStack stack) {
            slot.activateCallbackSelected(stack, true);
            slot.setEmiConfig.send(stack);
        }

        public static void dropStackHandler(GenericStackConfigSlot slot) {
            LDLibEMIPlugin.dropStackHandler(slot, ingredient -> checkEmiIngredient(ingredient, slot.supplierValidSlot.get()), ingredient -> {
                // Favorites are unwrapped so the inner stack is classified.
                if (ingredient instanceof  EmiFavorite favorite) {
                    ingredient = favorite.getStack();
                }
                if (ingredient instanceof ChemicalEmiStack chemicalEntry) {
                    // Chemicals and fluids are dropped with a fixed amount of 1000, and items keep
                    // their own count; limitAmount later reduces these to the slot's limits.
                    sendToServer(slot, AEUtils.fromChemicalStack(chemicalEntry.getStack(), 1000L));
                } else if (ingredient instanceof FluidEmiStack fluidEntry && fluidEntry.getKey()  instanceof Fluid) {
                    sendToServer(slot, AEUtils.fromFluidStack(new FluidStack( (Fluid) fluidEntry.getKey(), 1000)));
                }else if (ingredient instanceof ItemEmiStack itemEntry) {
                    sendToServer(slot, GenericStack.fromItemStack(itemEntry.getItemStack()));
                }
            });
        }
        /**
         * Accepts only chemical, fluid and item stacks, unwrapping favorites recursively. A null
         * ingredient falls into the last case and fails the instanceof test, returning false.
         */
        public static boolean checkEmiIngredient(EmiIngredient ingredient, boolean validSlot) {
            if (!validSlot) {
                return false;
            }
            return switch (ingredient) {
                case EmiFavorite favorite -> checkEmiIngredient(favorite.getStack(), validSlot);
                case ChemicalEmiStack ignored -> true;
                case FluidEmiStack ignored -> true;
                case null, default -> ingredient instanceof ItemEmiStack;
            };
        }

    }


}
