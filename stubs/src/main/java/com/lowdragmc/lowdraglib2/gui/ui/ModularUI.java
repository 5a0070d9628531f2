// Stand-in for LDLib2's ModularUI: a UI opened for a player; its elements get "muiChanged" when it takes them.
package com.lowdragmc.lowdraglib2.gui.ui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ModularUI {
    public final UI ui;
    public Player player;

    private ModularUI(UI ui, Player player) {
        this.ui = ui;
        this.player = player;
        ui.rootElement.modularUI = this;
        ui.rootElement.stream().forEach(element -> element.fireEvent("muiChanged", new com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent(element)));
    }

    public static ModularUI of(UI ui) { return new ModularUI(ui, null); }
    public static ModularUI of(UI ui, Player player) { return new ModularUI(ui, player); }

    /** The menu the UI is opened with (its carried stack), and the screen showing it on the client. */
    public AbstractContainerMenu menu;
    public Screen screen;
    public AbstractContainerMenu getMenu() { return menu; }
    public Screen getScreen() { return screen; }
}
