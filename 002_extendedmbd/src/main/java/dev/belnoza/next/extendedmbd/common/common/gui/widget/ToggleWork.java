/*
 * A 20 by 20 toggle with no text, registered as a UI element, that draws the continue/pause work
 * icon over a dark rectangle in its marked state and over a plain rectangle in its unmarked state,
 * and starts switched on.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Toggle;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

@LDLRegister(name = "toggle-multiblock-work", group = "example_extendedmbd", registry = "ldlib2:ui_element",
        modID = "example_extendedmbd")
public class ToggleWork extends Toggle {

    public ToggleWork() {
        setId("switch_multiblock_work");
        noText();
        getLayout().width(20).height(20).paddingAll(0);
        getToggleStyle().markTexture(
                GuiTextureGroup.of(Sprites.RECT_DARK, MBASprites.BTN_CONTINUE_PAUSE_WORK));
        getToggleStyle().unmarkTexture(GuiTextureGroup.of(Sprites.RECT, MBASprites.BTN_CONTINUE_PAUSE_WORK));
        // The inner button's base, pressed and hover textures are blanked so that only the toggle
        // style's mark and unmark textures are drawn.
        toggleButton.getButtonStyle().baseTexture(IGuiTexture.EMPTY).pressedTexture(IGuiTexture.EMPTY)
                .hoverTexture(IGuiTexture.EMPTY);
        setOn(true);
    }
}
