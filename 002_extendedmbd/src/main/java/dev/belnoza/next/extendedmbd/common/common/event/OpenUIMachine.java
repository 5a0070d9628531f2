/*
 * On the client, and only when the open-animation option is on, hooks each machine UI's root
 * element so that every "muiChanged" event on it replays a short colour animation over the whole
 * element tree.
 */
package dev.belnoza.next.extendedmbd.common.common.event;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.math.interpolate.Eases;
import com.lowdragmc.mbd2.common.machine.definition.config.event.MachineUIEvent;

import dev.belnoza.next.extendedmbd.client.MBAClientConfig;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "example_extendedmbd")
public class OpenUIMachine {
    @SubscribeEvent
    public static void openUI(MachineUIEvent event) {
        if (LDLib2.isRemote() && MBAClientConfig.ANIMATION_OPEN_UI.getAsBoolean()) {
            UI ui = event.ui;

            // The event may carry no UI or no root element yet, and then nothing is attached.
            if (ui == null || ui.getRootElement() == null) return;

            ui.getRootElement().addEventListener("muiChanged", e -> animation(ui.getRootElement()));
        }
    }

    private static void animation(UIElement element) {
        // The colour is reset to 0xffffff (alpha byte zero) before each run, so every replay
        // animates from there to -1 (0xFFFFFFFF) over 0.3 seconds instead of starting from the
        // current colour.
        element.getStyle().set(PropertyRegistry.COLOR, 0xffffff);

        element.animation(anim -> anim.duration(0.3f).ease(Eases.LINEAR)
                        .style(PropertyRegistry.COLOR, -1).start());

        // Recursion gives each descendant its own animation, so nested elements change alongside
        // the root.
        element.getChildren().forEach(OpenUIMachine::animation);
    }
}
