/*
 * Declares sprites cut from one sheet laid out as a 16-pixel grid and, during init, publishes each
 * static texture field as a named builtin UI resource. createTexture turns 1-based row and column
 * numbers into a 16 by 16 region of that sheet. init registers each field's texture under the
 * field's name in a BuiltinResourceProvider. It then replaces the field with a UIResourceTexture
 * pointing at that name, so code that reads the fields after init gets the resource-backed
 * texture.
 */
package dev.belnoza.next.extendedmbd.common.common.gui;

import com.lowdragmc.lowdraglib2.editor.resource.BuiltinPath;
import com.lowdragmc.lowdraglib2.editor.resource.BuiltinResourceProvider;
import com.lowdragmc.lowdraglib2.editor.resource.ResourceInstance;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.texture.UIResourceTexture;

import java.lang.reflect.Modifier;

import net.minecraft.resources.ResourceLocation;

public final class MBASprites {

    /**
     * Must stay declared above the sprite fields, because static fields are initialized in source
     * order and createTexture reads this one.
     */
    public static  ResourceLocation MB_HITECH = ResourceLocation.fromNamespaceAndPath("example_extendedmbd", "textures/gui/map.png");
    public static final SpriteTexture CONFIG_AE_SLOT_ARROW = createTexture(2, 4);
    public static final SpriteTexture PATTERN_OVERLAY = createTexture(2, 3);
    public static final SpriteTexture BTN_PATTERN_BUFFER = createTexture(2, 5);
    public static final SpriteTexture BTN_PATTERN_MODE_DEFAULT = createTexture(2, 1);
    public static final SpriteTexture BTN_PATTERN_MODE_ITEM_STOP = createTexture(2, 2);
    public static final SpriteTexture BTN_PATTERN_MODE_ONE_PATTERN = createTexture(2, 3);

    public static final SpriteTexture BTN_DIV_2 = createTexture(3, 1);
    public static final SpriteTexture BTN_DIV_4 = createTexture(3, 2);
    public static final SpriteTexture BTN_MUL_2 = createTexture(3, 3);
    public static final SpriteTexture BTN_MUL_4 = createTexture(3, 4);

    public static final SpriteTexture BTN_MINUS = createTexture(1, 4);
    public static final SpriteTexture BTN_PLUS = createTexture(1, 5);
    public static final SpriteTexture BTN_MAX = createTexture(1, 1);
    public static final SpriteTexture BTN_CURRENT_MAX = createTexture(1, 2);
    public static final SpriteTexture BTN_ALL_MAX = createTexture(1, 3);
    public static final SpriteTexture BTN_CONTINUE_PAUSE_WORK = createTexture(5, 1);
    public static final SpriteTexture BTN_PHOTON_OFF = createTexture(5, 2);
    public static final SpriteTexture BTN_PHOTON_ON = createTexture(5, 3);
    public static final SpriteTexture BTN_LOCATION = createTexture(5, 4);

    public static final SpriteTexture INFO_PARALLEL = createTexture(6, 1);
    public static final SpriteTexture INFO_SPEED = createTexture(6, 2);
    public static final SpriteTexture INFO_MULTIPLIER_RECIPE = createTexture(6, 3);
    public static final SpriteTexture INFO_MULTIPLIER_OUTPUT = createTexture(6, 4);

    public static final SpriteTexture DARK_OVERLAY = createTexture(4, 1);
    public static final SpriteTexture UPGRADE_OVERLAY = createTexture(4, 2);

    public static final SpriteTexture SD_SORTING_ALPHABET = createTexture(7, 1);
    public static final SpriteTexture SD_SORTING_ITEM_COUNT = createTexture(7, 2);
    public static final SpriteTexture SD_SORTING_ITEM_RF = createTexture(7, 3);
    public static final SpriteTexture SD_SORTING_ALL_RF = createTexture(7, 4);
    public static final SpriteTexture SD_REVERSED = createTexture(7, 5);
    public static final SpriteTexture SD_UNLOAD_ONE = createTexture(7, 6);
    public static final SpriteTexture SD_UNLOAD_ALL = createTexture(7, 7);

    public static final SpriteTexture BTN_GREATER_OR_EQUAL = createTexture(8, 1);
    public static final SpriteTexture BTN_LESS_OR_EQUAL = createTexture(8, 2);
    /**
     * Loaded from its own image rather than the shared sheet.
     */
    public static final SpriteTexture SOLAR_DEPOSITARY = SpriteTexture.of(ResourceLocation.fromNamespaceAndPath("example_extendedmbd", "textures/gui/trait/solar_depositary.png"));

    /**
     * Meant to run once, after class initialization; a second call would register the already
     * replaced UIResourceTexture objects instead of the sprites.
     */
    public static void init(ResourceInstance<IGuiTexture> resources) {

        final var provider = new BuiltinResourceProvider("ui-example_extendedmbd", resources);

        // find all IGuiTexture in this class
        for (var field : MBASprites.class.getDeclaredFields()) {
            // Matches static fields whose declared type is an IGuiTexture, so MB_HITECH, a
            // ResourceLocation, is left out.
            if (IGuiTexture.class.isAssignableFrom(field.getType()) && Modifier.isStatic(field.getModifiers())) {
                // Any exception while reading or setting a field is ignored, and the loop moves on
                // to the next field.
                try {
                    var texture = (IGuiTexture) field.get(null);

                    // add to resources
                    provider.addResource(field.getName(), texture);
                    // create new texture (builtin resource) with same name
                    var name = field.getName();
                    // The path combines the provider's namespace with the field name, so each
                    // replacement texture resolves to the sprite that was just added.
                    var builtinPath = new BuiltinPath("ui-example_extendedmbd:" + name);
                    var resourceTexture = new UIResourceTexture(builtinPath);
                    field.set(null, resourceTexture);
                } catch (Exception ignored) {
                }
            }
        }

        // The provider is registered only after every field has been processed.
        resources.addBuiltinProvider(provider);
    }

    private static SpriteTexture createTexture(int row, int col) {
        // Columns map to x and rows to y, both counted from 1: row 6, column 3 gives the region
        // starting at x 32, y 80.
        return SpriteTexture.of(MB_HITECH).setSprite((col - 1) * 16, (row - 1) * 16, 16, 16);
    }
}
