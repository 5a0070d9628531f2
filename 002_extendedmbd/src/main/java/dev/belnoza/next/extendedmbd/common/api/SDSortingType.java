/*
 * Four sorting modes for a GUI, each holding a stored id, a translation key for its name, a
 * description key derived by appending ".desc", and a sprite. Buttons can cycle through them in
 * both directions, and getValue maps a saved id back to a mode.
 */
package dev.belnoza.next.extendedmbd.common.api;

import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

import net.minecraft.network.chat.Component;

public enum SDSortingType {
    ALPHABET("ALPHABET", "example_extendedmbd.gui.sd.sorting.alphabet", MBASprites.SD_SORTING_ALPHABET),
    COUNT_ITEM("COUNT_ITEM", "example_extendedmbd.gui.sd.sorting.count_item", MBASprites.SD_SORTING_ITEM_COUNT),
    ITEM_RF("OUTPUT_ITEM_FE", "example_extendedmbd.gui.sd.sorting.item_fe", MBASprites.SD_SORTING_ITEM_RF),
    ALL_RF("OUTPUT_ALL_FE", "example_extendedmbd.gui.sd.sorting.all_fe", MBASprites.SD_SORTING_ALL_RF);

    /**
     * The id is the string getValue accepts; name is a translation key, not display text.
     */
    final String id, name, description;
    final SpriteTexture texture;

    SDSortingType(String stringId, String stringName, SpriteTexture spriteTexture) {
        id = stringId;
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
     * Cached once so previous and next don't clone the values() array on every call.
     */
    private static final SDSortingType[] VALUES = values();

    /**
     * Wraps at the ends: ALPHABET steps back to ALL_RF, while ITEM_RF (ordinal 2) steps back to
     * VALUES[1], COUNT_ITEM.
     */
    public SDSortingType previous() {
        return this == ALPHABET ? ALL_RF : VALUES[this.ordinal() - 1];
    }

    public SDSortingType next() {
        return this == ALL_RF ? ALPHABET : VALUES[this.ordinal() + 1];
    }

    /**
     * Unknown ids, "ALPHABET" included, fall through to ALPHABET; a null argument throws, as a
     * switch on a null String does.
     */
    public static SDSortingType getValue(String orderModel) {
        return switch (orderModel) {
            case "COUNT_ITEM" -> COUNT_ITEM;
            case "OUTPUT_ALL_FE" -> ALL_RF;
            case "OUTPUT_ITEM_FE" -> ITEM_RF;
            default -> ALPHABET;
        };
    }

    public String getId() {
        return id;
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
