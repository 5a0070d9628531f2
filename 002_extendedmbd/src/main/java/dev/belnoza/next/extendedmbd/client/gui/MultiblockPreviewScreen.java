/*
 * Full-window screen that shows the mod's multiblock pattern preview for a machine definition.
 * buildRoot builds the preview tree, adds a hints label and a close button, and the constructor
 * wires that button to onClose, which returns to the screen that was open before. open() is the
 * entry point.
 */
package dev.belnoza.next.extendedmbd.client.gui;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.TextWrap;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.style.StylesheetManager;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.OreSprites;
import com.lowdragmc.mbd2.api.pattern.PatternPreview;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class MultiblockPreviewScreen extends ModularUIScreen {
    /**
     * True only while PatternPreview.create runs; the finally block resets it even if creation
     * throws.
     */
    public static boolean building = false;
    private static final int PARTS_HEIGHT = 60;
    @Nullable
    private final Screen parent;

    private MultiblockPreviewScreen(MultiblockMachineDefinition definition, @Nullable Screen parent) {
        super(ModularUI.of(UI.of(buildRoot(definition), StylesheetManager.ORE_MERGED)), Component.empty());
        this.parent = parent;
        // Finds nothing when buildRoot skipped the button, so the click handler is simply not
        // attached.
        getModularUI().ui.selectId("close_fullscreen", Button.class).findFirst().ifPresent(btn ->
                btn.setOnClick(_e -> onClose()));
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }

    private static UIElement buildRoot(MultiblockMachineDefinition definition) {
        building = true;
        UIElement root;
        try {
            root = PatternPreview.create(definition);
        } finally {
            building = false;
        }

        // Makes the preview fill the whole screen.
        root.getLayout().widthPercent(100).heightPercent(100);

        // Fix scroller heights
        root.getChildren().stream()
                .filter(ScrollerView.class::isInstance)
                .map(ScrollerView.class::cast)
                .forEach(scroller -> {
                    // Applies only to ScrollerViews that are direct children of root.
                    scroller.getLayout().height(PARTS_HEIGHT);
                })
;

        var hints = new Label();
        hints.setText(Component.translatable("example_extendedmbd.multiblock_preview.hints"));
        hints.getLayout().widthPercent(100).height(10);
        hints.textStyle(text -> text.textAlignHorizontal(Horizontal.CENTER)
                .textAlignVertical(Vertical.CENTER)
                .textWrap(TextWrap.ROLL)
                .rollSpeed(2));
        root.addChild(hints);

        // The hints label is already counted here, so a root with one original child passes, and
        // index 1 is then the label itself.
        if (root.getChildren().size() < 2) return root;

        var parts = root.getChildren().get(1).getChildren();
        if (parts.isEmpty()) return root;

        var closeBtn = new Button().noText()
                .addPreIcon(SpriteTexture.of(NextExtendedMbd.local("textures/gui/fullscreen.png")));
        closeBtn.setId("close_fullscreen");
        closeBtn.getLayout().width(14).height(14);
        closeBtn.getButtonStyle().baseTexture(OreSprites.BTN_DEFAULT_GREEN);
        closeBtn.style(s -> s.tooltips("example_extendedmbd.multiblock_preview.close"));
        // Index 0 puts the close button first inside the last element of the second child.
        parts.getLast().addChildAt(closeBtn, 0);

        return root;
    }

    public static void open(MultiblockMachineDefinition definition){
        var mc = Minecraft.getInstance();
        // mc.screen is read before setScreen replaces it, so the previous screen becomes the
        // parent.
        mc.setScreen(new MultiblockPreviewScreen(definition, mc.screen));
    }

}
