/*
 * Runs after the Photon particle scene editor sets up its top bar. It widens the scene-range
 * slider to 1–32 and replaces its change handler, so that each change sets the scene view's range
 * and shows the new value in the slider's tooltip.
 */
package dev.belnoza.next.extendedmbd.client.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scroller;
import com.lowdragmc.photon.gui.editor.view.scene.SceneView;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SceneView.ParticleSceneEditor.class)
public class ExtendedParticleSceneEditor {

    @Inject(method = "initTopBar", at = @At("TAIL"))
    private void expandSceneRange(
            CallbackInfo ci,
            @Local(name = "sceneRangeScroller") Scroller.Horizontal sceneRangeScroller) {

        var self = (SceneView.ParticleSceneEditor) (Object) this;

        var sceneView = self.sceneView();
        sceneRangeScroller.setRange(1f, 32f)
                .setOnValueChanged( value -> {
                    // The slider gives a float, which is truncated and then clamped: 12.8 becomes
                    // 12, and anything above 32 becomes 32.
                    int rangeValue = Mth.clamp((int)value, 1, 32);
                    sceneView.setSceneRange(rangeValue);

                    sceneRangeScroller.getStyle().tooltips(
                            Component.literal("\u0420\u0430\u0434\u0438\u0443\u0441: " + rangeValue)
                    );
                });
    }
}
