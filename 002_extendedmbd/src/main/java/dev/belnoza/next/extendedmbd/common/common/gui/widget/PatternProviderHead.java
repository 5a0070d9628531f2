/*
 * Builds the 173-wide header strip of a pattern buffer screen. It holds four buttons that halve,
 * quarter, double or quadruple patterns, plus a refund button and a work-mode button, all over an
 * animated horizontal background. bind must be called on the built element. It finds each button
 * by the id stored in PatternBufferButtonType and attaches server click handlers that call into
 * the MEPatternBuffer. It also keeps the mode button's sprite and tooltip following the buffer's
 * modeHolder and ties the header's open state to the buffer. Creation and binding both take their
 * ids from the enum, so the two stay aligned as long as the enum supplies every id.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.common.api.ae.ChangedButtonAction;
import dev.belnoza.next.extendedmbd.common.api.ae.ModeWorkPattern;
import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEPatternBuffer;
import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.TaffyPosition;

import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaOverflow;

@LDLRegister(name = "pattern-provider-head", registry = "ldlib2:ui_element", modID = "example_extendedmbd", group = "example_extendedmbd")
public class PatternProviderHead extends UIElement {

    /**
     * Building the template in the constructor means a newly created header already holds every
     * button that bind looks up.
     */
    public PatternProviderHead() {
        createTemplate();
    }

    public void createTemplate() {
        setId("pp_head");

        // Absolute position at top -33 places the strip above its parent. Hidden overflow clips
        // the buttons as the animated background slides.
        getLayout()
                .positionType(TaffyPosition.ABSOLUTE)
                .left(-6)
                .top(-33)
                .width(173)
                .height(22)
                .overflow(YogaOverflow.HIDDEN);

        var group = new UIElement();
        group.setId("group_change_pattenrs");;
        group.getLayout().flexDirection(FlexDirection.ROW);
        group.getLayout().positionType(TaffyPosition.ABSOLUTE).left(6).top(5);
        group.getLayout().gapColumn(2);
        createButton(group, PatternBufferButtonType.BTN_DIV_2);
        createButton(group, PatternBufferButtonType.BTN_DIV_4);
        createButton(group, PatternBufferButtonType.BTN_MUL_2);
        createButton(group, PatternBufferButtonType.BTN_MUL_4);

        var groupInteract = new UIElement();
        groupInteract.setId("group_interact_me");;
        groupInteract.getLayout().flexDirection(FlexDirection.ROW);
        groupInteract.getLayout().positionType(TaffyPosition.ABSOLUTE).left(134).top(5);
        groupInteract.getLayout().gapColumn(2);
        // Only the refund button gets a tooltip when it is built. The mode button gets its tooltip
        // from bind on every tick, and the four scaling buttons get none.
        createButton(groupInteract, PatternBufferButtonType.BTN_PATTERN_BUFFER,
                new Tooltips(
                        Component.translatable("example_extendedmbd.gui.editor.tooltip.btn_pattern_buffer"),
                        Component.translatable("example_extendedmbd.gui.editor.tooltip.btn_pattern_buffer.desc")));
        createButton(groupInteract, PatternBufferButtonType.BTN_PATTERN_CHANGE_WORK);

        var background = new AnimationBackground.AnimationHorizontalBackground(173, 24);
        addChildren(background, group, groupInteract);
    }

    /**
     * The tooltips varargs is optional and only its first entry is used. Each button is 16 by 16,
     * has no text, and shows the type's sprite as an overlay on the shared rectangle textures.
     */
    public void createButton(UIElement parent, PatternBufferButtonType type, Tooltips... tooltips) {
        var element = new Button();
        element.setId(type.getId());
        element.noText();
        if (tooltips.length != 0) {
            element.getStyle().tooltips(tooltips[0]);
        }
        element.getLayout().width(16).height(16);
        element.getButtonStyle()
                .baseTexture(Sprites.RECT)
                .hoverTexture(Sprites.RECT_LIGHT)
                .pressedTexture(Sprites.RECT_DARK);
        element.getStyle().overlay(type.texture);
        parent.addChild(element);
    }

    public void bind(MEPatternBuffer patternBuffer) {
        // Each scaling button reacts to any mouse button on the server. For example, BTN_DIV_4
        // calls changePatterns(4, DIVISION).
        this.selectId(PatternBufferButtonType.BTN_DIV_2.getId(), Button.class).findFirst().ifPresent((btn) -> {
            btn.setOnServerClick((e) -> patternBuffer.changePatterns(2, ChangedButtonAction.DIVISION));
        });
        this.selectId(PatternBufferButtonType.BTN_DIV_4.getId(), Button.class).findFirst().ifPresent((btn) -> {
            btn.setOnServerClick((e) -> patternBuffer.changePatterns(4, ChangedButtonAction.DIVISION));
        });
        this.selectId(PatternBufferButtonType.BTN_MUL_2.getId(), Button.class).findFirst().ifPresent((btn) -> {
            btn.setOnServerClick((e) -> patternBuffer.changePatterns(2, ChangedButtonAction.MULTIPLICATION));
        });
        this.selectId(PatternBufferButtonType.BTN_MUL_4.getId(), Button.class).findFirst().ifPresent((btn) -> {
            btn.setOnServerClick((e) -> patternBuffer.changePatterns(4, ChangedButtonAction.MULTIPLICATION));
        });
        this.selectId(PatternBufferButtonType.BTN_PATTERN_BUFFER.getId(), Button.class).findFirst().ifPresent((btn) -> {
            btn.setOnServerClick((e) -> patternBuffer.clickRefundAll());
        });
        this.selectId(PatternBufferButtonType.BTN_PATTERN_CHANGE_WORK.getId(), Button.class).findFirst().ifPresent((btn) -> {
            btn.addEventListener("tick", (e) -> {
                btn.style(style -> {
                    // Re-reads modeHolder every tick, so the overlay and tooltip follow the
                    // current mode even after the default sprite from construction.
                    style.overlay(patternBuffer.modeHolder.getTexture());
                    style.tooltips(patternBuffer.modeHolder.getTooltip());
                });
            });
            // The "mode" sync value carries the mode as a string. The listener resolves the
            // received string through ModeWorkPattern.getValue and sets the overlay directly,
            // without waiting for the next tick.
            var syncValue = new SyncValue("mode", String.class, patternBuffer.modeHolder.getMode());
            syncValue.setValueProvider(() -> patternBuffer.modeHolder.getMode());
            syncValue.addListener((msg) -> {
                btn.getStyle().overlay(ModeWorkPattern.getValue((String) msg).getTexture());
            });
            btn.addSyncValue(syncValue);
            // A left click moves modeHolder to the next mode and a right click moves it to the
            // previous one. Any other button leaves it unchanged.
            btn.setOnServerClick((e) -> {
                if (e.button == 0) {
                    patternBuffer.modeHolder = patternBuffer.modeHolder.next();
                } else if (e.button == 1) {
                    patternBuffer.modeHolder = patternBuffer.modeHolder.previous();
                }
            });
        });
        // The header's open state is read from and written to the buffer through isOpenHead and
        // setOpenHead.
        AnimationBackground.AnimationHorizontalBackground.bind(this, patternBuffer::setOpenHead, patternBuffer::isOpenHead, 22, 5, -33, -16);
    }

    /**
     * Pairs each header button with the element id that createButton assigns and bind selects, and
     * with its default overlay sprite.
     */
    public enum PatternBufferButtonType {
        BTN_DIV_2("div_2", MBASprites.BTN_DIV_2),
        BTN_DIV_4("div_4", MBASprites.BTN_DIV_4),
        BTN_MUL_2("mul_2", MBASprites.BTN_MUL_2),
        BTN_MUL_4("mul_4", MBASprites.BTN_MUL_4),
        BTN_PATTERN_BUFFER("pattern_buffer", MBASprites.BTN_PATTERN_BUFFER),
        BTN_PATTERN_CHANGE_WORK("pattern_change_work", MBASprites.BTN_PATTERN_MODE_DEFAULT);

        final String id;
        final SpriteTexture texture;

        PatternBufferButtonType(String id, SpriteTexture texture) {
            this.id = id;
            this.texture = texture;
        }

        public String getId() {
            return id;
        }

        public SpriteTexture getTexture() {
            return texture;
        }
    }

}
