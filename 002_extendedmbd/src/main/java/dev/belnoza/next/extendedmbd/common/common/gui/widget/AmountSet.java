/*
 * Provides a hidden popup panel for editing the configured amount of one GenericStackConfigSlot.
 * show attaches it to a slot, fills the field with the current amount and narrows the field's
 * range to that slot's item, fluid or chemical limit. A button press goes through
 * clickButtonClient and the onClick RPC to clickButtonServer. That method either computes a new
 * amount and sends it through changeField to changeFieldValue, which clamps it and writes it to
 * the slot, or for the two bulk actions rewrites the inventory's configured slots in
 * changeAllConfig and sends per-kind values through changeFieldButtonAll.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableSlot;
import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.inventory.slot.InputInterfaceSlot;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.common.utils.MBUtils;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.TaffyPosition;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Виджет установки количества в редакторе
 */
@LDLRegister(name = "amount-set", group = "example_extendedmbd", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class AmountSet extends UIElement {

    /**
     * Slot currently being edited; set by show and cleared by hide, and the handlers that touch
     * the field or slot return early while it is null.
     */
    @Nullable
    private GenericStackConfigSlot activeSlot = null;
    /**
     * Carries a button press with the typed amount, modifier keys and stack kind to
     * clickButtonServer.
     */
    private final RPCEmitter onClick;
    /**
     * Carries a single new amount to changeFieldValue.
     */
    private final RPCEmitter changeField;
    /**
     * Carries one amount per stack kind to changeFieldValueAll, which keeps the one matching the
     * active slot.
     */
    private final RPCEmitter changeFieldButtonAll;

    /**
     * Source of the slots walked by changeAllConfig; while unset, the MAX_CURRENT and MAX_ALL
     * buttons change nothing.
     */
    private InputInterfaceInventoryWidget inventoryWidget;
    /**
     * Numeric input created in createUI; show and changeFieldValue rewrite its text and allowed
     * range.
     */
    TextField amountField;

    public void setInventoryWidget(InputInterfaceInventoryWidget inventoryWidget) {
        this.inventoryWidget = inventoryWidget;
    }


    /**
     * Turns a button press into a new amount based on the typed value. PLUS and MINUS add or
     * subtract the step from getValueChange, MAX replaces the value with Long.MAX_VALUE, and the
     * two bulk actions are handed to changeAllConfig instead. The result is floored at 1 before
     * sending, and changeFieldValue then caps it at the slot limit. Example: typed 30, MINUS with
     * no modifiers on an item gives 30 - 64 = -34, which is sent as 1.
     */
    private void clickButtonServer(ButtonAction action, GenericStack stack, long value, boolean shift, boolean ctrl, boolean fluid, boolean chemical) {
        long change = 0;
        if (action == ButtonAction.MINUS) {
            change = getValueChange(shift, ctrl, fluid, chemical) * -1;
        } else if (action == ButtonAction.PLUS) {
            change = getValueChange(shift, ctrl, fluid, chemical);
        } else {
            if (action == ButtonAction.MAX_CURRENT || action == ButtonAction.MAX_ALL) {
                changeAllConfig(action, stack, value);
                return;
            }
            // MAX relies on changeFieldValue clamping to the slot limit, so Long.MAX_VALUE ends up
            // as exactly that limit.
            if (action == ButtonAction.MAX)
                value = Long.MAX_VALUE;
        }
        changeField.send(Math.max(1, value + change));
    }

    /**
     * Builds the panel as a 90x31 absolutely positioned box drawn 48 pixels above its anchor,
     * hidden until show is called. The title and amount field sit in an absolute child. The five
     * buttons use absolute offsets, so minus and plus hang off the left and right edges and the
     * three max buttons sit above the panel.
     */
    private void createUI() {
        this.setId("change_config_amount");
        this.setVisible(false);
        this.getLayout().positionType(TaffyPosition.ABSOLUTE);
        this.getLayout().alignSelf(AlignItems.CENTER);
        this.getLayout().width(90);
        this.getLayout().height(31);
        this.getLayout().top(-48);
        this.getStyle().background(Sprites.RECT_RD_LIGHT);

        var titleLabel = new Label();
        titleLabel.setText("Количество");

        titleLabel.getLayout().alignSelf(AlignItems.CENTER);
        titleLabel.getLayout().width(60);
        titleLabel.getLayout().height(9);
        titleLabel.getLayout().top(3);


        var editField = new TextField();
        editField.setId("change_amount");
        amountField = editField;

        editField.getLayout().alignSelf(AlignItems.CENTER);
        editField.getLayout().width(80);
        editField.getLayout().height(14);
        editField.getLayout().marginTop(4);
        editField.getStyle().background(Sprites.RECT_RD_SOLID);
        editField.getTextFieldStyle().focusOverlay(Sprites.RECT_RD_T_SOLID);
        editField.getTextFieldStyle().placeholder(net.minecraft.network.chat.Component.empty());
        // Accepts any positive long until show narrows the upper bound to the slot's limit.
        editField.setNumbersOnlyLong(1, Long.MAX_VALUE);
        editField.setValue("1");

        var elementPlus = new UIElement();
        elementPlus.addChildren(titleLabel, editField);
        elementPlus.getLayout().top(2);
        elementPlus.getLayout().alignSelf(AlignItems.CENTER);
        elementPlus.getLayout().positionType(TaffyPosition.ABSOLUTE);

        // Button ids must match the strings in ButtonAction.getAction, and btn_plus and btn_minus
        // must also match the selector in changeTooltip.
        createButton("btn_minus", -18, 8, MBASprites.BTN_MINUS, null);
        createButton("btn_plus", 92, 8, MBASprites.BTN_PLUS, null);
        createButton("btn_max", 17, -18, MBASprites.BTN_MAX, Component.translatable("example_extendedmbd.gui.editor.button_change_count.max"));
        createButton("btn_current_max", 37, -18, MBASprites.BTN_CURRENT_MAX, Component.translatable("example_extendedmbd.gui.editor.button_change_count.max_current"));
        createButton("btn_all_max", 57, -18, MBASprites.BTN_ALL_MAX, Component.translatable("example_extendedmbd.gui.editor.button_change_count.max_all"));
        this.addChild(elementPlus);
    }

    /**
     * Adds a 16x16 icon-only button to this panel. An offset of 0 is not applied at all, so a 0 x
     * or y leaves that side unset rather than pinned to 0. A null tooltip adds none.
     */
    private void createButton(String id, int x, int y, SpriteTexture overlay, Component tooltips) {
        var button = new Button();
        button.setId(id);
        button.noText();
        button.getStyle().overlay(overlay);
        if (tooltips != null) button.getStyle().tooltips(tooltips);
        button.getLayout().alignSelf(AlignItems.CENTER);
        button.getLayout().width(16);
        button.getLayout().height(16);
        button.getLayout().positionType(TaffyPosition.ABSOLUTE);
        if (x != 0) button.getLayout().left(x);
        if (y != 0) button.getLayout().top(y);
        button.getButtonStyle().baseTexture(Sprites.RECT);
        button.getButtonStyle().hoverTexture(Sprites.RECT_LIGHT);
        button.getButtonStyle().pressedTexture(Sprites.RECT_DARK);
        this.addChild(button);
    }

    /**
     * Reads the typed amount and forwards the press through onClick, together with the modifier
     * keys and whether the active stack is a fluid or chemical, so the receiver can pick the step
     * size. Nothing is sent while the panel is hidden, when there is no active slot or stack, or
     * when parsing yields -1.
     */
    public void clickButtonClient(UIEvent event, ButtonAction action) {
        if (!this.isVisible() || activeSlot == null || activeSlot.getStack() == null || amountField == null) return;
        long amount = MBUtils.parseStringToLong(amountField.getValue());
        if (amount != -1) {
            boolean isFluid = AEUtils.isFluid(activeSlot.getStack());
            boolean isChemical = AEUtils.isChemical(activeSlot.getStack());
            onClick.send(action, activeSlot.getStack(), amount, event.isShiftDown(), event.isCtrlDown(), isFluid, isChemical);
        }
    }

    /**
     * Clearing activeSlot makes later calls to changeFieldValue and changeFieldValueAll no-ops.
     */
    public void hide() {
        activeSlot = null;
        this.setVisible(false);
    }


    @Nullable
    public GenericStackConfigSlot getActiveSlot() {
        return this.activeSlot;
    }

    /**
     * Attaches the panel to slot; a slot without a stack is ignored and leaves the previous state
     * as it was. The field gets the current amount and an upper bound chosen by kind, with fluid
     * checked before chemical. The plus and minus tooltips are then refreshed for that kind.
     */
    public void show(GenericStackConfigSlot slot) {
        if (slot.getStack() == null || amountField == null) return;
        activeSlot = slot;
        this.setVisible(true);
        this.amountField.setValue(String.valueOf(slot.getStack().amount()));
        var fluid = AEUtils.isFluid(activeSlot.getStack());
        var chemical = AEUtils.isChemical(activeSlot.getStack());
        IConfigurableSlot phantomSlot = activeSlot.configSlot;
        amountField.setNumbersOnlyLong(1, fluid ? phantomSlot.getFluidLimit() : chemical ? phantomSlot.getChemicalLimit() : phantomSlot.getItemLimit());
        changeTooltip();
    }

    /**
     * Step size for plus and minus by modifier keys, with fluids and chemicals sharing the larger
     * table: none gives 64 or 1000, shift 1024 or 10000, ctrl 4096 or 100000, and shift with ctrl
     * 16384 or 1000000. The third branch is reached only with both keys down, since shift alone is
     * taken by the second.
     */
    public long getValueChange(boolean shift, boolean ctrl, boolean isFluid, boolean isChemical) {
        if (!shift && !ctrl) {
            return !isFluid && !isChemical ? 64 : 1000;
        } else if (shift && !ctrl) {
            return !isFluid && !isChemical ? 1024 : 10000;
        } else if (shift) {
            return !isFluid && !isChemical ? 16384 : 1000000;
        } else {
            return !isFluid && !isChemical ? 4096 : 100000;
        }
    }

    /**
     * createUI runs before the RPCs are registered, so amountField already exists when any handler
     * can fire.
     */
    public AmountSet() {
        createUI();
        this.onClick = addRPCEvent(RPCEventBuilder.simple(ButtonAction.class, GenericStack.class, Long.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, this::clickButtonServer));
        this.changeField = addRPCEvent(RPCEventBuilder.simple(Long.class, this::changeFieldValue));
        this.changeFieldButtonAll = addRPCEvent(RPCEventBuilder.simple(Long.class, Long.class, Long.class, this::changeFieldValueAll));
    }

    /**
     * Picks the limit for the slot's configured stack: the fluid limit, else the chemical limit,
     * else the item limit.
     */
    private static long getLimit(IConfigurableSlot phantomSlot) {
        return AEUtils.isFluid(phantomSlot.getConfig()) ? phantomSlot.getFluidLimit() :
                AEUtils.isChemical(phantomSlot.getConfig()) ? phantomSlot.getChemicalLimit() :
                        phantomSlot.getItemLimit();
    }

    /**
     * Picks the value for the active slot's kind from getType: type 1 takes valueFluid, type 2
     * takes valueGases, and any other type takes valueNormal. The chosen value is then applied
     * like a single change.
     */
    private void changeFieldValueAll(long valueNormal, long valueFluid, long valueGases) {
        if (activeSlot != null) {
            long value = switch (AEUtils.getType(activeSlot.getStack())) {
                case 1 -> valueFluid;
                case 2 -> valueGases;
                default -> valueNormal;
            };
            changeFieldValue(value);
        }
    }

    /**
     * Caps value at the active slot's limit, writes it through sendSetAmount and mirrors it in the
     * field. Example: with a limit of 64000, the Long.MAX_VALUE sent by MAX becomes 64000.
     */
    private void changeFieldValue(long value) {
        if (amountField == null || activeSlot == null) return;
        var phantomSlot = activeSlot.configSlot;
        value = Math.min(value, getLimit(phantomSlot));
        activeSlot.sendSetAmount(value);
        amountField.setValue(Long.toString(value));
    }

    /**
     * MAX_CURRENT writes value to every configured slot of the same type as stack. MAX_ALL
     * sets every configured slot to its own limit. Empty configs are skipped.
     */
    public void changeAllConfig(ButtonAction action, GenericStack stack, long value) {
        // normal, fluid and gases start at the typed value. For MAX_CURRENT they stay there, while
        // for MAX_ALL each rises to the largest limit met among slots of its kind. Example: value
        // 100, item slots limited to 512 and one fluid slot limited to 64000 send 512, 64000 and
        // 100.
        if (inventoryWidget == null) return;
        long normal = value;
        long fluid = value;
        long gases = value;

        for (InputInterfaceSlot slot : inventoryWidget.getInventory().getInventory()) {
            var config = slot.getConfig();
            if (config == null) continue;
            // For MAX_ALL the kind test is skipped, so stack only matters for MAX_CURRENT.
            var check = action != ButtonAction.MAX_CURRENT || AEUtils.getType(stack) == AEUtils.getType(config);
            if (!check) continue;
            long change = value;
            if (action == ButtonAction.MAX_ALL) {
                change = getLimit(slot);
                switch (AEUtils.getType(config)) {
                    case 1 -> {
                        fluid = Math.max(fluid, change);
                    }
                    case 2 -> {
                        gases = Math.max(gases, change);
                    }
                    default -> {
                        normal = Math.max(normal, change);
                    }
                }
            }

            // The new GenericStack keeps the configured key and replaces only the amount; for
            // MAX_CURRENT that amount is the typed value as is.
            slot.setConfig(new GenericStack(config.what(), change));
        }

        changeFieldButtonAll.send(normal, fluid, gases);
    }

    /**
     * Actions for the five buttons. getAction maps a button id to an action, and any id not
     * listed, including btn_all_max, yields MAX_ALL.
     */
    public enum ButtonAction {
        MINUS, PLUS, MAX, MAX_CURRENT, MAX_ALL;

        public static ButtonAction getAction(String s) {
            return switch (s) {
                case "btn_minus" -> ButtonAction.MINUS;
                case "btn_plus" -> ButtonAction.PLUS;
                case "btn_max" -> ButtonAction.MAX;
                case "btn_current_max" -> ButtonAction.MAX_CURRENT;
                default -> ButtonAction.MAX_ALL;
            };
        }
    }

    /**
     * Rebuilds the plus and minus tooltips to show the step sizes for the active stack. Any
     * non-zero type gets the fluid and chemical numbers from getValueChange, and type 0 gets the
     * item numbers. There is one line per modifier combination.
     */
    public void changeTooltip() {
        if (activeSlot == null) return;
        var stack = this.activeSlot.getStack();
        var fluid = AEUtils.getType(stack) != 0;
        var tooltips = List.of(Component.translatable("example_extendedmbd.gui.editor.button_change_count", fluid ? "§b1000" : "§b64"),
                Component.translatable("example_extendedmbd.gui.editor.button_change_count.shift", fluid ? "§b10000" : "§b1024"),
                Component.translatable("example_extendedmbd.gui.editor.button_change_count.ctrl", fluid ? "§b100000" : "§b4096"),
                Component.translatable("example_extendedmbd.gui.editor.button_change_count.shift_ctrl", fluid ? "§b1000000" : "§b16384"));
        selectRegex("^btn_(plus|minus)$", Button.class).forEach(button -> {
            // The tooltip property is emptied before the four lines are set, so lines from a
            // previously shown slot do not carry over.
            button.getStyle().set(PropertyRegistry.TOOLTIPS, Tooltips.empty());
            button.getStyle().tooltips(tooltips.get(0), tooltips.get(1), tooltips.get(2), tooltips.get(3));
        });
    }
}
