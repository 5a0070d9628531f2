// Stand-in for Photon's FXRuntime: one running instance of an effect with its root object, ticked while alive.
package com.lowdragmc.photon.client.fx;
import com.lowdragmc.photon.client.gameobject.IFXObject;
import org.joml.Vector3f;

public class FXRuntime {
    public final FX fx;
    private final Root root = new Root();
    private boolean alive = true;
    public IEffectExecutor executor;

    public FXRuntime(FX fx) { this.fx = fx; }

    public IFXObject getRoot() { return root; }
    public boolean isAlive() { return alive; }
    public void emmit(IEffectExecutor executor) { this.executor = executor; alive = true; ALIVE.add(this); }
    public void destroy(boolean forcedDeath) { alive = false; }

    /** The runtimes emitted and not yet destroyed, which Photon ticks on each client tick. */
    public static final java.util.List<FXRuntime> ALIVE = new java.util.ArrayList<>();

    /** Photon's client tick: each live runtime's executor updates its root object (and may destroy it). */
    public static void tickAll() {
        ALIVE.removeIf(runtime -> !runtime.alive);
        new java.util.ArrayList<>(ALIVE).forEach(runtime -> runtime.executor.updateFXObjectTick(runtime.root));
        ALIVE.removeIf(runtime -> !runtime.alive);
    }

    /** The root object holding the effect's transform. */
    public static class Root implements IFXObject {
        public final Vector3f pos = new Vector3f(), rotation = new Vector3f(), scale = new Vector3f(1);
        @Override public void updatePos(Vector3f pos) { this.pos.set(pos); }
        @Override public void updateRotation(Vector3f rotation) { this.rotation.set(rotation); }
        @Override public void updateScale(Vector3f scale) { this.scale.set(scale); }
    }
}
