/*
 * Hooks the end of PatternPreview's constructor, once its child elements exist, and inserts a
 * 14x14 icon button. The button opens MultiblockPreviewScreen for the same machine definition the
 * preview was built with.
 */
package dev.belnoza.next.extendedmbd.client.mixin.mb2;

import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.mbd2.api.pattern.PatternPreview;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.client.gui.MultiblockPreviewScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds an "open fullscreen" button into the toolbar row of MB2's {@link PatternPreview} &mdash;
 * unless the widget is being built by the fullscreen screen ({@link MultiblockPreviewScreen#building}),
 * where it would be redundant.
 */
@Mixin(PatternPreview.class)
public abstract class PatternPreviewMixin extends UIElement {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void next$addFullscreenButton(MultiblockMachineDefinition definition, CallbackInfo ci) {
        // The toolbar row is taken to be the second child. With fewer than two children, nothing
        // is added.
        if (MultiblockPreviewScreen.building || getChildren().size() < 2) return;
        var toolbarChildren = getChildren().get(1).getChildren();
        // An empty toolbar row returns early, because getLast on an empty list would throw.
        if (toolbarChildren.isEmpty()) return;

        Button button = new Button()
            .noText()
            .addPreIcon(SpriteTexture.of(NextExtendedMbd.local("textures/gui/fullscreen.png")))
            .setOnClick(cd -> MultiblockPreviewScreen.open(definition));
        button.getLayout().width(14).height(14);
        button.style(s -> s.tooltips("example_extendedmbd.multiblock_preview.open"));

        // Index 0 places the button first within the last container of the toolbar row.
        toolbarChildren.getLast().addChildAt(button, 0);
    }
}
