/*
 * Gives every MBD machine a map of Photon effects keyed by identifier, and two RPC methods that
 * act on it. On the server, both methods forward their call through rpcToTracking to the clients
 * tracking the machine. On the client, emitPhotonFx builds a MachineFX from the named effect and
 * starts it, and killPhotonFx kills and removes the one stored under the id. Both do nothing
 * unless Photon is loaded. Entries are added by MachineFX.start.
 */
package dev.belnoza.next.extendedmbd.client.mixin;

import com.lowdragmc.lowdraglib2.syncdata.annotation.RPCMethod;
import com.lowdragmc.mbd2.MBD2;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import dev.belnoza.next.extendedmbd.client.integration.photon.MachineFX;
import dev.belnoza.next.extendedmbd.client.mixinhelper.IMBDMachinePhoton;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(MBDMachine.class)
public abstract class MBDMachinePhoton implements IMBDMachinePhoton {

    @Shadow(remap = false)
    protected abstract void rpcToTracking(String funcName, Object... args);

    /**
     * key = id
     * value = PhotonFX
     */
    @Unique
    private Map<String, Object> photonFXs = new HashMap<>();

    @Unique
    MBDMachine extendedmbd$self() {
        return (MBDMachine)(Object)this;
    }

    @Override
    @RPCMethod
    public void emitPhotonFx(String id, ResourceLocation fx, Vector3f offset, Vector3f rotation, int delay, boolean forcedDeath, boolean replaceExisting) {
        if (MBD2.isPhotonLoaded()) {
            if (extendedmbd$self().isRemote()) {
                FX effect = FXHelper.getFX(fx);
                // An effect location that FXHelper does not resolve gives null, and nothing is
                // shown.
                if (effect != null) {
                    MachineFX fxObject = new MachineFX(effect, id, extendedmbd$self());
                    fxObject.setOffset(offset.x, offset.y, offset.z);
                    fxObject.setRotation(rotation.x, rotation.y, rotation.z);
                    fxObject.setDelay(delay);
                    fxObject.setForcedDeath(forcedDeath);
                    fxObject.setReplaceExisting(replaceExisting);
                    // All setters run before start, because start reads the offset, rotation and
                    // replaceExisting flag.
                    fxObject.start();
                }
            } else {
                // Forwards under this method's own name with the same argument order, so the
                // receiving client runs this method and takes the remote branch.
                rpcToTracking("emitPhotonFx", id, fx, offset, rotation, delay, forcedDeath, replaceExisting);
            }
        }
    }

    @Override
    @RPCMethod
    public void killPhotonFx(String id, boolean immediately) {
        if (MBD2.isPhotonLoaded()) {
            if (extendedmbd$self().isRemote()) {
                var obj = photonFXs.get(id);
                if (obj instanceof MachineFX fx) {
                    fx.kill(immediately);
                    // Only a MachineFX entry is killed and removed; an unknown id does nothing.
                    photonFXs.remove(id);
                }
            } else {
                rpcToTracking("killPhotonFx", id, immediately);
            }
        }
    }

    @Override
    public Map<String, Object> getPhotonFx() {
        // Returns the live map, not a copy, so MachineFX.start can register itself in it.
        return photonFXs;
    }
}
