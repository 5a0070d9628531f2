/*
 * Three pattern working modes, each holding a mode string, a translation key for its name, a
 * description key derived by appending ".desc", and a button sprite. The GUI can cycle modes
 * either way and restore one from its saved string.
 */
package dev.belnoza.next.extendedmbd.common.api.ae;

import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

import net.minecraft.network.chat.Component;

public enum ModeWorkPattern {
    DEFAULT("DEFAULT", "example_extendedmbd.gui.pattern_buffer.change_mode.default", MBASprites.BTN_PATTERN_MODE_DEFAULT),
    ITEM_STOP("ITEM_STOP", "example_extendedmbd.gui.pattern_buffer.change_mode.item_stop", MBASprites.BTN_PATTERN_MODE_ITEM_STOP),
    ONE_PATTERN("ONE_PATTERN", "example_extendedmbd.gui.pattern_buffer.change_mode.one_pattern", MBASprites.BTN_PATTERN_MODE_ONE_PATTERN);
    final String mode, name, description;
    final SpriteTexture texture;

    ModeWorkPattern(String stringMode, String stringName, SpriteTexture spriteTexture) {
        mode = stringMode;
        name = stringName;
        description = stringName + ".desc";
        texture = spriteTexture;
    }

    public Tooltips getTooltip() {
        return new Tooltips(
                Component.translatable(name),
                Component.translatable(description)
        );
    }

    /**
     * Shared array so cycling doesn't allocate a fresh copy of values() each time.
     */
    private static final ModeWorkPattern[] VALUES = values();

    /**
     * Cycles with wraparound over three modes: DEFAULT steps back to ONE_PATTERN, and ITEM_STOP
     * (ordinal 1) steps forward to VALUES[2], ONE_PATTERN.
     */
    public ModeWorkPattern previous() {
        return this == DEFAULT ? ONE_PATTERN : VALUES[this.ordinal() - 1];
    }

    public ModeWorkPattern next() {
        return this == ONE_PATTERN ? DEFAULT : VALUES[this.ordinal() + 1];
    }

    /**
     * Unrecognised strings, "DEFAULT" included, give DEFAULT; null throws from the String switch.
     */
    public static ModeWorkPattern getValue(String mode) {
        return switch (mode) {
            case "ITEM_STOP" -> ITEM_STOP;
            case "ONE_PATTERN" -> ONE_PATTERN;
            default -> DEFAULT;
        };
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public SpriteTexture getTexture() {
        return texture;
    }
}
