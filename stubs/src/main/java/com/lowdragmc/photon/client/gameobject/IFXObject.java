// Stand-in for Photon's IFXObject: an object of a running effect with a transform.
package com.lowdragmc.photon.client.gameobject;
import org.joml.Vector3f;

public interface IFXObject {
    void updatePos(Vector3f pos);
    void updateRotation(Vector3f rotation);
    void updateScale(Vector3f scale);
}
