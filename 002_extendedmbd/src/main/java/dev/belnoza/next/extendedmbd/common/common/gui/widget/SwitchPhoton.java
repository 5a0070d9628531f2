/*
 * Creates a 20 by 20 switch with id "switch_mode_photon", plain rectangle base textures and photon
 * sprites for its two states.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import com.lowdragmc.lowdraglib2.gui.ui.elements.Switch;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

@LDLRegister(name = "switch-photon", registry = "ldlib2:ui_element", modID = "example_extendedmbd", group = "example_extendedmbd")
public class SwitchPhoton extends Switch {

    public SwitchPhoton() {
        super();
        this.setId("switch_mode_photon");
        this.getLayout().width(20).height(20);
        // The pressed state swaps to the dark rectangle, while the mark and unmark sprites draw on
        // top to show the switch state.
        this.getSwitchStyle().baseTexture(Sprites.RECT).pressedTexture(Sprites.RECT_DARK);
        this.getSwitchStyle().markTexture(MBASprites.BTN_PHOTON_OFF);
        this.getSwitchStyle().unmarkTexture(MBASprites.BTN_PHOTON_ON);
    }

}
