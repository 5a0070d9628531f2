/*
 * Builds the small corner badges drawn over a UI element that shows an EMI ingredient. setOverlay
 * runs every consumer in OVERLAYS against one shared list, and each consumer may add a badge for
 * its case. It then adds a catalyst badge when asked, and the finished list goes to the element's
 * style as one texture group. Each badge is a copy of a sprite cut from the EMI widgets sheet,
 * moved toward a corner and scaled against the element's size.
 */
package dev.belnoza.next.extendedmbd.client.integration.ldlib2;

import com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

import dev.emi.emi.EmiPort;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.FluidEmiStack;
import dev.emi.emi.api.stack.ItemEmiStack;
import dev.emi.emi.api.stack.ListEmiIngredient;
import dev.belnoza.next.extendedmbd.client.integration.ldlib2.consumer.Consumer3;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class EMIUIOverlay {
    public static final ResourceLocation WIDGETS = EmiPort.id("emi", "textures/gui/widgets.png");
    /**
     * SIZE is both the sprite's width and height on the sheet and the horizontal step between
     * sprites, so createTexture(1), (2) and (3) cut from x = 4, 8 and 12.
     */
    public static final int SIZE = 4;
    public static final SpriteTexture REMAINDER_OVERLAY = createTexture(1);
    public static final SpriteTexture INGREDIENT_OVERLAY = createTexture(2);
    public static final SpriteTexture CATALYST_OVERLAY = createTexture(3);

    /**
     * Each consumer gets the element, the ingredient and the list being built, and adds at most
     * one texture; the remainder consumers add IGuiTexture.EMPTY when there is no badge to show.
     */
    public static List<Consumer3<UIElement, EmiIngredient, List<IGuiTexture>>> OVERLAYS = List.of(
            // remainders for item stacks
            (ui, stack, list) -> {
                if (stack instanceof ItemEmiStack s) {
                    list.add(remainedOverlay(ui, s.getRemainder(), stack.getEmiStacks().getFirst()));
                }
            },
            // remainders for fluid stacks
            (ui, stack, list) -> {
                if (stack instanceof FluidEmiStack s) {
                    list.add(remainedOverlay(ui, s.getRemainder(), stack.getEmiStacks().getFirst()));
                }
            },
            // ingredient overlays (ListEmiIngredients)
            (ui, stack, list) -> {
                if (stack instanceof ListEmiIngredient) {
                    // For a 16-wide, 16-high element the shift is -8 + 4 = -4 on both axes, the
                    // horizontal mirror of the +4, -4 shift used for the remainder and catalyst
                    // badges.
                    list.add(transformTexture(INGREDIENT_OVERLAY, ui, -ui.getSizeWidth() / 2f + 4, -ui.getSizeHeight() / 2f + 4));
                }
            }
    );

    private static GuiTextureGroup toGroup(List<IGuiTexture> textures){
        return GuiTextureGroup.of(textures.toArray(IGuiTexture[]::new));
    }

    /**
     * The static sprite is copied first, so the shared REMAINDER, INGREDIENT and CATALYST textures
     * are never moved or scaled themselves.
     */
    private static SpriteTexture transformTexture(SpriteTexture texture, UIElement ui, float translateX, float translateY){
        var t = texture.copy();
        t.transform(translateX, translateY);
        // Scale is SIZE divided by the element size, so the sprite stays SIZE units wide whatever
        // the slot size; a zero-sized element would divide by zero.
        t.scale(SIZE / ui.getSizeWidth(), SIZE / ui.getSizeHeight());
        return t;
    }

    /**
     * The list is rebuilt from empty on every call, so the group handed to the style holds only
     * the badges for this ingredient.
     */
    public static void setOverlay(UIElement ui, EmiIngredient stack, boolean isCatalyst) {
        var list = new ArrayList<IGuiTexture>();
        for (var overlay: OVERLAYS) {
            overlay.accept(ui, stack, list);
        }
        // A stack whose chance is zero gets the same badge as a catalyst, at the same offset the
        // remainder badge uses.
        if (isCatalyst || stack.getChance() == 0) {
            list.add(transformTexture(CATALYST_OVERLAY, ui, ui.getSizeWidth() / 2f - 4, -ui.getSizeHeight() / 2f + 4));
        }
        ui.getStyle().overlay(toGroup(list));
    }

    /**
     * Returns EMPTY rather than null, so the caller can always add the result; a badge appears
     * only when the remainder is non-empty and differs from the stack itself.
     */
    private static IGuiTexture remainedOverlay(UIElement ui, EmiStack remainder, EmiStack stack) {
        if (!remainder.isEmpty() && !remainder.equals(stack)) {
            return transformTexture(REMAINDER_OVERLAY, ui, ui.getSizeWidth() / 2f - 4, -ui.getSizeHeight() / 2f + 4);
        }
        return IGuiTexture.EMPTY;
    }

    private static SpriteTexture createTexture(int index) {
        return SpriteTexture.of(WIDGETS).setSprite(SIZE * index, 0xfc, SIZE, SIZE);
    }
}
