package dev.belnoza.next.extendedmbd.client.mixin.ldlib2;

import com.lowdragmc.lowdraglib2.client.scene.ISceneBlockRenderHook;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scene;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fits the zoom of a {@link Scene} to the bounds of the blocks passed to
 * {@code Scene.setRenderedCore(...)} when auto focus is requested, and makes mouse-wheel zoom
 * proportional.
 *
 * <p>The structure's horizontal diagonal and its vertical extent at the current pitch are stored,
 * and the zoom is chosen so the larger of them fits the viewport using its aspect ratio. If the
 * viewport has no size yet, the fit is deferred and retried when the scene draws.
 */
@Mixin(Scene.class)
public abstract class SceneAutoFitMixin extends UIElement {

    /** Slight breathing room around the framed extent. */
    @Unique
    private static final float NEXT$PADDING = 1.05f;
    /** tan(30&deg;), half of a 60&deg; field of view. */
    @Unique
    private static final float NEXT$TAN_HALF_FOV = 0.5773503f;

    /**
     * Half of the horizontal diagonal, in blocks, kept so a deferred fit can run later without the
     * block list.
     */
    @Unique private float next$halfWidth;
    @Unique private float next$halfHeight;
    /**
     * True from a fit request until a fit succeeds with a nonzero viewport.
     */
    @Unique private boolean next$fitPending;

    @Shadow protected float range;
    @Shadow protected float rotationPitch;
    @Shadow protected boolean useOrtho;
    @Shadow protected boolean intractable;
    @Shadow protected boolean scalable;
    @Shadow protected float zoom;
    @Shadow public abstract Scene setZoom(float zoom);

    @Inject(method = "setRenderedCore(Ljava/util/Collection;Lcom/lowdragmc/lowdraglib2/client/scene/ISceneBlockRenderHook;Z)Lcom/lowdragmc/lowdraglib2/gui/ui/elements/Scene;", at = @At("TAIL"))
    private void fitCameraToBounds(Collection<BlockPos> renderedBlocks, @Nullable ISceneBlockRenderHook renderHook,
                                   boolean autoFocus, CallbackInfoReturnable<Scene> cir) {
        if (!autoFocus || renderedBlocks.isEmpty()) {
            return;
        }

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (BlockPos blockPos : renderedBlocks) {
            minX = Math.min(minX, blockPos.getX());
            minY = Math.min(minY, blockPos.getY());
            minZ = Math.min(minZ, blockPos.getZ());

            maxX = Math.max(maxX, blockPos.getX());
            maxY = Math.max(maxY, blockPos.getY());
            maxZ = Math.max(maxZ, blockPos.getZ());
        }

        // The +1 turns inclusive block coordinates into a size: min 0 and max 2 give 3 blocks.
        float sizeX = (maxX - minX) + 1;
        float sizeY = (maxY - minY) + 1;
        float sizeZ = (maxZ - minZ) + 1;

        // The diagonal is the widest the footprint can look at any yaw. For example, 3 by 4 gives
        // 5.
        float horizontalExtent = Mth.sqrt(sizeX * sizeX + sizeZ * sizeZ);

        float pitchRad = rotationPitch * Mth.DEG_TO_RAD;
        // The height seen at this pitch: at 0 degrees it is sizeY, and at 90 degrees it is the
        // diagonal.
        float verticalExtent = sizeY * Mth.cos(pitchRad) + horizontalExtent * Mth.sin(pitchRad);

        next$halfWidth = horizontalExtent / 2;
        next$halfHeight = verticalExtent / 2;
        // Set before trying, so a fit that fails on a zero-size viewport is retried in
        // drawBackgroundAdditional.
        next$fitPending = true;
        next$applyFit();
    }

    /**
     * Retries a fit that was deferred because the viewport had no valid size yet.
     */
    @Inject(method = "drawBackgroundAdditional", at = @At("HEAD"))
    private void applyPendingFit(GUIContext guiContext, CallbackInfo ci) {
        if (next$fitPending) {
            next$applyFit();
        }
    }

    /**
     * Makes every scroll notch scale the zoom by a constant factor.
     */
    @Inject(method = "onMouseWheel", at = @At("HEAD"), cancellable = true)
    private void proportionalZoom(UIEvent event, CallbackInfo ci) {
        // Other wheel events are left to the original handler, including events bubbling up from
        // children.
        if (!intractable || !scalable || event.target != (Object) this) {
            return;
        }
        // deltaY < 0 zooms in.
        setZoom((float) Mth.clamp(zoom * (event.deltaY < 0 ? 1.1 : 1 / 1.1), 0.1, 999.0));
        event.stopPropagation();
        // Cancels the original handler so the zoom is not changed twice.
        ci.cancel();
    }

    /**
     * Sets the zoom that frames the stored half extents within the current viewport, using its
     * aspect ratio {@code width / height}. Does nothing while the viewport has no valid size, leaving
     * the fit pending.
     */
    @Unique
    private void next$applyFit() {
        float width = getContentWidth();
        float height = getContentHeight();
        if (width <= 0 || height <= 0) {
            return; // defer until the viewport has a valid size
        }
        float aspect = width / height;
        // The larger of the horizontal-width and vertical-height requirements must fit.
        float halfNeeded = Math.max(next$halfWidth, next$halfHeight * aspect) * NEXT$PADDING;
        setZoom(useOrtho
            ? halfNeeded / range // ortho: directly in units of `range`
            : halfNeeded / (aspect * NEXT$TAN_HALF_FOV));
        next$fitPending = false;
    }

}
