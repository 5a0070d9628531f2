/*
 * Builds a side panel for an ME input interface. The panel holds a rotated animated background, a
 * switch, three integer fields and a two-state comparison button, and each child gets a fixed id.
 * The static bind method later finds panels by id in a built UI, looks up each child by its id,
 * and wires it to the holder's getters and setters through a data binding, sync values and a
 * server click handler. The constructor must run first, and every child id set here has to match
 * the id that bind selects, or that control is silently left unbound.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.data.Transform2D;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Switch;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEInputInterface;
import dev.belnoza.next.extendedmbd.common.utils.MBUtils;
import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.TaffyPosition;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaOverflow;

@LDLRegister(name = "input-interface-left-part", modID = "example_extendedmbd", group = "only_registry", registry = "ldlib2:ui_element")
public class InputInterfaceLeftPart extends UIElement {

    /**
     * Lays out a 48 by 96 panel in absolute position at left -59, outside its parent's left edge.
     * Hidden overflow clips children that fall outside those bounds.
     */
    public InputInterfaceLeftPart() {
        setId("inputInterfaceLeftPart");
        getLayout()
                .width(48)
                .height(96)
                .gapColumn(2)
                .positionType(TaffyPosition.ABSOLUTE)
                .left(-59)
                .overflow(YogaOverflow.HIDDEN);

        // The 96 by 50 vertical background is rotated by -90 degrees around a pivot near its
        // bottom edge. Absolute positioning keeps it out of the flex flow, so it does not push the
        // controls below it.
        var background = new AnimationBackground.AnimationVerticalBackground(96, 50);
        background.getStyle().transform2D(new Transform2D().rotation(-90).pivot(0.515f, 0.99f).translate(0, -3));
        background.getLayout().positionType(TaffyPosition.ABSOLUTE);

        var changePrecisionMode = new Switch();
        changePrecisionMode.setId("change_precision_mode");
        changePrecisionMode.getLayout().left(12).paddingAll(2).marginVertical(4);
        changePrecisionMode.getLayout().flexDirection(FlexDirection.ROW_REVERSE);
        // This plain tooltip is only the initial one; bind replaces it every tick with one that
        // also shows the on or off state.
        changePrecisionMode.getStyle().tooltips(Component.literal("Условный режим"));
        changePrecisionMode.getSwitchStyle()
                .baseTexture(Sprites.BORDER_RT0_DARK)
                .pressedTexture(Sprites.BORDER_RT0)
                .unmarkTexture(Sprites.RECT)
                .markTexture(Sprites.RECT_LIGHT);

        var ingredientsInput = new UIElement();
        ingredientsInput.setId("ingredients_allow_input");
        ingredientsInput.getLayout().left(7).gapColumn(4);
        // Map.of gives no fixed iteration order, so the three fields may appear in any vertical
        // order. bind finds them by id, so no behaviour depends on that order.
        for (var entry: Map.of(
                "allow_items", "Для предметов",
                "allow_fluids", "Для жидкостей",
                "allow_chemicals", "Для химикатов").entrySet()) {

            var textField = new TextField();
            textField.setId(entry.getKey());
            // Accepts only integers from 1 to Integer.MAX_VALUE. The placeholder "1" shows the
            // lowest accepted value while the field is empty.
            textField.setNumbersOnlyInt(1, Integer.MAX_VALUE);
            textField.getLayout().width(36).height(12).paddingLeft(3).paddingTop(3);
            textField.getStyle()
                    .tooltips(Component.literal(entry.getValue()))
                    .background(Sprites.RECT_DARK);
            textField.getTextFieldStyle().fontSize(6).placeholder(Component.literal("1"));
            ingredientsInput.addChild(textField);
        }

        var thresholdModeBtn = new Button();
        thresholdModeBtn.setId("threshold_mode_btn");
        thresholdModeBtn.getLayout()
                .left(16)
                .width(18)
                .height(18)
                .marginVertical(2);
        thresholdModeBtn.getButtonStyle()
                .baseTexture(Sprites.RECT)
                .hoverTexture(Sprites.RECT_LIGHT)
                .pressedTexture(Sprites.RECT_DARK);
        // Starts with the GTE sprite and tooltip. bind's tick listener then overwrites both with
        // the holder's current mode.
        thresholdModeBtn.getStyle().overlay(ThresholdModeBtn.GTE.texture).tooltips(ThresholdModeBtn.GTE.tooltip);
        thresholdModeBtn.noText();

        addChildren(background, changePrecisionMode, ingredientsInput, thresholdModeBtn);
    }

    /**
     * Wires one integer field to a holder setting. It re-applies the 1..MAX range and seeds the
     * text from the holder's value. It then registers a String sync value whose provider reads the
     * field's current text. When a value arrives, the listener parses it and passes the result to
     * the setter. For example, text "64" calls setter(64), while a parse result of -1 is dropped
     * and leaves the holder unchanged.
     */
    public static void setSyncValue(TextField allowInterface, Integer value, Consumer<Integer> setter, String idSync) {
        allowInterface.setNumbersOnlyInt(1, Integer.MAX_VALUE);
        allowInterface.setText(String.valueOf(value));
        var syncValue = new SyncValue(idSync, String.class, allowInterface.getValue());
        syncValue.setValueProvider(allowInterface::getValue);
        syncValue.addListener((v) -> {
            int i = MBUtils.parseStringToInteger((String) v);
            if (i != -1) {
                setter.accept(i);
            }
        });
        allowInterface.addSyncValue(syncValue);
    }

    /**
     * Called after the UI is built. Every element whose id matches "inputInterfaceLeftPart" gets
     * the same wiring, so several panels bound to one holder all edit the same fields.
     */
    public static void bind(MEInputInterface holder, UI ui) {
        ui.selectRegex("inputInterfaceLeftPart", InputInterfaceLeftPart.class).forEach(inputInterfaceLeftPart -> {
            // The panel's open or closed state is read from and written to the holder through
            // isOpenLeftPart and setOpenLeftPart.
            AnimationBackground.AnimationVerticalBackground.bind(inputInterfaceLeftPart, holder::setOpenLeftPart, holder::isOpenLeftPart, 48, 6, -59, -17);

            inputInterfaceLeftPart.selectId("change_precision_mode", Switch.class).findFirst().ifPresent(precisionModeSwitch -> {
                // The tooltip is rebuilt every tick, so its state line follows isOn(): "Вкл." in
                // green when on and "Выкл." in red when off.
                precisionModeSwitch.addEventListener("tick", (e) -> {
                    precisionModeSwitch.style(style -> style.tooltips(
                            Component.literal("Условный режим"),
                            Component.empty().append(Component.literal("Состояние: ").withStyle(ChatFormatting.GRAY)).append(
                                    Component.literal(precisionModeSwitch.isOn() ? "Вкл." : "Выкл.")
                                            .withStyle(precisionModeSwitch.isOn() ? ChatFormatting.GREEN : ChatFormatting.RED))));
                });
                // A two-way boolean binding keeps the switch and the holder's threshold mode flag
                // in step.
                precisionModeSwitch.bind(DataBindingBuilder.bool(holder::isThresholdMode, holder::setThresholdMode).build());
            });

            inputInterfaceLeftPart.selectId("allow_items", TextField.class).findFirst().ifPresent(allowInterface -> {
                allowInterface.addEventListener("tick", (e) -> {
                    allowInterface.style(style -> style.tooltips(
                            Component.literal("Для предметов")));
                });
                // Each field uses its own sync id, so the three values never overwrite one
                // another.
                setSyncValue(allowInterface, holder.getAllowItem(), holder::setAllowItem, "allowItems_Sync");
            });

            inputInterfaceLeftPart.selectId("allow_fluids", TextField.class).findFirst().ifPresent(allowInterface -> {
                allowInterface.addEventListener("tick", (e) -> {
                    allowInterface.style(style -> style.tooltips(
                            Component.literal("Для жидкостей")));
                });
                setSyncValue(allowInterface, holder.getAllowFluid(), holder::setAllowFluid, "allowFluids_Sync");
            });

            inputInterfaceLeftPart.selectId("allow_chemicals", TextField.class).findFirst().ifPresent(allowInterface -> {
                allowInterface.addEventListener("tick", (e) -> {
                    allowInterface.style(style -> style.tooltips(
                            Component.literal("Для химикатов")));
                });
                setSyncValue(allowInterface, holder.getAllowChemical(), holder::setAllowChemical, "allowChemicals_Sync");
            });

            inputInterfaceLeftPart.selectId("threshold_mode_btn", Button.class).findFirst().ifPresent(thresholdModeBtn -> {
                thresholdModeBtn.addEventListener("tick", (e) -> {
                    thresholdModeBtn.style(style -> {
                        style.overlay(holder.getThresholdModeBtn().texture);
                        style.tooltips(holder.getThresholdModeBtn().getTooltip());
                    });
                });
                // The "modeBtn" sync value carries the holder's current mode. The listener writes
                // any received mode back through setThresholdModeBtn.
                SyncValue<ThresholdModeBtn> syncValue = new SyncValue<>("modeBtn", ThresholdModeBtn.class, holder.getThresholdModeBtn());
                syncValue.setValueProvider(holder::getThresholdModeBtn);
                syncValue.addListener(holder::setThresholdModeBtn);
                thresholdModeBtn.addSyncValue(syncValue);
                // The left and right buttons (0 and 1) both toggle, because there are only two
                // modes. Any other mouse button does nothing.
                thresholdModeBtn.setOnServerClick((e) -> {
                    if (e.button == 0 || e.button == 1) {
                        holder.setThresholdModeBtn(holder.getThresholdModeBtn().change());
                    }
                });
            });
        });
    }

    /**
     * Chooses how a configured amount is compared against a stored amount. Each constant also
     * supplies its overlay sprite and its translated tooltip.
     */
    public enum ThresholdModeBtn {
        GTE(MBASprites.BTN_GREATER_OR_EQUAL, "example_extendedmbd.gui.btn_gte"),
        LTE(MBASprites.BTN_LESS_OR_EQUAL, "example_extendedmbd.gui.btn_lte");

        private static final ThresholdModeBtn[] VALUES = ThresholdModeBtn.values();

        final SpriteTexture texture;
        final Component tooltip;
        final Component description;

        /**
         * The description key is the tooltip key plus ".desc", for example
         * "example_extendedmbd.gui.btn_gte.desc".
         */
        ThresholdModeBtn(SpriteTexture texture, String string) {
            this.texture = texture;
            this.tooltip = Component.translatable(string);
            this.description = Component.translatable(string + ".desc");
        }

        public ThresholdModeBtn change() {
            return (this == LTE) ? GTE : LTE;
        }

        public Tooltips getTooltip() {
            return new Tooltips(tooltip, description);
        }

        /**
         * GTE is true when allowInterface < stored, and LTE is true when allowInterface > stored.
         * For example, GTE with (10, 20) gives true and LTE gives false. Equal values such as (5,
         * 5) give false in both modes.
         */
        public boolean check(long allowInterface, long stored) {
            return (this == GTE) ? allowInterface < stored : allowInterface > stored;
        }
    }
}
