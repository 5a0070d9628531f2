// Stand-in for Photon's SceneView: the effect editor's scene, which can copy the world around the player.
package com.lowdragmc.photon.gui.editor.view.scene;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scene;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Scroller;
import com.lowdragmc.lowdraglib2.utils.virtuallevel.TrackedDummyWorld;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class SceneView extends UIElement {
    public final TrackedDummyWorld level = new TrackedDummyWorld();
    public final ParticleSceneEditor sceneEditor = new ParticleSceneEditor(this);
    private int sceneRange = 5;
    private boolean isSceneLoaded;

    public SceneView() { addChild(sceneEditor); }

    public void setSceneRange(int range) { sceneRange = range; }

    /** Loads the scene: with a player, the blocks around it (the real editor copies them; the stand-in marks the scene loaded). */
    public void loadScene() {
        if (Minecraft.getInstance().player == null) return;
        sceneEditor.scene.setRenderedCore(List.<BlockPos>of());
        isSceneLoaded = true;
    }

    /** The editor part holding the scene and its top bar. */
    public static class ParticleSceneEditor extends UIElement {
        private final SceneView sceneView;
        public final Scene scene = new Scene();

        public ParticleSceneEditor(SceneView sceneView) {
            this.sceneView = sceneView;
            addChild(scene);
            initTopBar();
        }

        public SceneView sceneView() { return sceneView; }

        protected void initTopBar() {
            var sceneRangeScroller = new Scroller.Horizontal();
            sceneRangeScroller.setRange(1, 10).setOnValueChanged(v -> sceneView.setSceneRange((int) v));
            addChild(sceneRangeScroller);
        }
    }
}
