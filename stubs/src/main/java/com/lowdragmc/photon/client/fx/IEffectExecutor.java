// Stand-in for Photon's IEffectExecutor: what keeps a running effect placed in the world.
package com.lowdragmc.photon.client.fx;
import com.lowdragmc.photon.client.gameobject.IFXObject;

public interface IEffectExecutor {
    default void updateFXObjectTick(IFXObject fxObject) {}
}
