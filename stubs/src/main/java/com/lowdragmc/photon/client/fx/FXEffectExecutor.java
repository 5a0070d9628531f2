// Stand-in for Photon's FXEffectExecutor: places an effect with offset, rotation, scale and delay in a level.
package com.lowdragmc.photon.client.fx;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;

public abstract class FXEffectExecutor implements IEffectExecutor {
    public final FX fx;
    public final Level level;
    protected FXRuntime runtime;
    protected final Vector3f offset = new Vector3f(), rotation = new Vector3f(), scale = new Vector3f(1);
    protected int delay;
    protected boolean forcedDeath;

    protected FXEffectExecutor(FX fx, Level level) { this.fx = fx; this.level = level; }

    public void setOffset(double x, double y, double z) { offset.set(x, y, z); }
    public void setRotation(double x, double y, double z) { rotation.set(x, y, z); }
    public void setDelay(int delay) { this.delay = delay; }
    public void setForcedDeath(boolean forcedDeath) { this.forcedDeath = forcedDeath; }
    public abstract void start();
    /**
     * Does nothing in this stub, whereas Photon's executor ends the effect it is running.
     */
    public void kill(boolean immediately) {}
}
