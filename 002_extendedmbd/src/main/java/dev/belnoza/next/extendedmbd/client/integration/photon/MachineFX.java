/*
 * Runs a Photon effect tied to one MBD machine and to a string identifier in that machine's effect
 * map. start creates the runtime and checks the map for an effect already under the same
 * identifier. It then registers itself, places the root at the block centre plus the offset, and
 * emits. On each tick, updateFXObjectTick destroys the runtime once the effect no longer belongs
 * to a loaded, valid machine that still sits at its position.
 */
package dev.belnoza.next.extendedmbd.client.integration.photon;

import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffectExecutor;
import com.lowdragmc.photon.client.gameobject.IFXObject;

import dev.belnoza.next.extendedmbd.client.mixinhelper.IMBDMachinePhoton;

import java.util.Map;

import lombok.Setter;

import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class MachineFX extends FXEffectExecutor {
    public final String identifier;
    public final MBDMachine machine;

    /**
     * When false, an effect that is still alive under the same identifier is kept, and this one
     * returns from start without emitting.
     */
    @Setter
    public boolean replaceExisting = false;

    public MachineFX(FX fx, String identifier, MBDMachine machine) {
        super(fx, machine.getLevel());
        this.identifier = identifier;
        this.machine = machine;
    }

    @Override
    public void updateFXObjectTick(IFXObject fxObject) {
        BlockPos pos = machine.getPos();
        Map<String, Object> particleEmitters = ((IMBDMachinePhoton) machine).getPhotonFx();

        // Destroys the effect if its chunk is unloaded, if the map entry now points to another
        // executor, if the machine is invalid, or if no machine found at the position is this
        // exact instance (compared by identity).
        if ((runtime != null && !level.isLoaded(pos)) || particleEmitters.get(identifier) != this || machine.isInValid() || IMachine.ofMachine(level, pos).stream().noneMatch(m -> m == machine)) {
            runtime.destroy(forcedDeath);
        }
    }

    @Override
    public void kill(boolean immediately) {
        if (runtime != null) {
            runtime.destroy(immediately);
        }
    }

    @Override
    public void start() {
        // The runtime is created before the existing-effect check, so on the early return below it
        // exists but is never emitted.
        runtime = fx.createRuntime();
        var rootFXObject = runtime.getRoot();
        Map<String, Object> particleEmitters = ((IMBDMachinePhoton) machine).getPhotonFx();

        // keep an existing alive effect unless replacement is requested
        if (particleEmitters.get(identifier) instanceof MachineFX old) {
            // The old effect gives way if replacement is asked for, if its runtime was never
            // created, or if that runtime is no longer alive.
            if (replaceExisting || old.runtime == null || !old.runtime.isAlive()) {
                old.kill(old.forcedDeath);
            } else {
                return;
            }
        }

        // Overwriting the entry also makes the old executor's next tick check fail, since the map
        // no longer points to it.
        particleEmitters.put(identifier, this);
        BlockPos pos =  machine.getPos();
        // Adding 0.5 centres the effect in the block; pos (10, 64, -3) with zero offset gives
        // (10.5, 64.5, -2.5).
        rootFXObject.updatePos(new Vector3f(pos.getX(), pos.getY(), pos.getZ()).add(offset.x + 0.5f, offset.y + 0.5f, offset.z + 0.5f));
        rootFXObject.updateRotation(rotation);
        rootFXObject.updateScale(scale);

        // start track
        runtime.emmit(this);
    }
}
