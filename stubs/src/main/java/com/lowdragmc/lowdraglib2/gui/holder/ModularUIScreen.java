// Stand-in for LDLib2's ModularUIScreen: a screen showing a ModularUI, ticking and drawing its elements.
package com.lowdragmc.lowdraglib2.gui.holder;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModularUIScreen extends Screen {
    private final ModularUI modularUI;

    public ModularUIScreen(ModularUI modularUI, Component title) {
        super(title);
        this.modularUI = modularUI;
    }

    public ModularUI getModularUI() { return modularUI; }

    /** A client tick of the screen: the UI's synced values come over, its elements tick. */
    public void tick() { modularUI.ui.rootElement.screenTick(); }

    /** Draws each element of the UI, parents first: its background, then its contents. */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        GUIContext context = new GUIContext(graphics);
        modularUI.ui.rootElement.stream().forEach(element -> {
            element.drawBackgroundAdditional(context);
            element.drawContents(context);
        });
    }
}
