// Stand-in for LDLib2's Scene: a 3D view of blocks with camera and zoom.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.client.scene.ISceneBlockRenderHook;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.BlockPos;

public class Scene extends UIElement {
    protected float range = 64, rotationPitch = 25, rotationYaw = -135, zoom = 5;
    protected boolean useOrtho, intractable = true, scalable = true, autoFocus;
    protected final List<BlockPos> renderedCore = new ArrayList<>();
    protected ISceneBlockRenderHook renderHook;

    public Scene setRenderedCore(Collection<BlockPos> blocks, ISceneBlockRenderHook renderHook, boolean autoFocus) {
        renderedCore.clear();
        renderedCore.addAll(blocks);
        this.renderHook = renderHook;
        this.autoFocus = autoFocus;
        return this;
    }
    public Scene setRenderedCore(Collection<BlockPos> blocks) { return setRenderedCore(blocks, null, true); }
    public Scene setZoom(float zoom) { this.zoom = zoom; return this; }
    public float getZoom() { return zoom; }
    public List<BlockPos> getRenderedCore() { return renderedCore; }
    /**
     * Draws nothing in this stub, so no blocks appear, unlike LDLib2's Scene, which renders its 3D
     * block view.
     */
    @Override public void drawBackgroundAdditional(GUIContext guiContext) {}
    public Scene() { addEventListener("mouseWheel", this::onMouseWheel); }

    protected void onMouseWheel(UIEvent event) { if (scalable) setZoom(zoom + event.deltaY); }
}
