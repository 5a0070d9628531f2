package dev.belnoza.next.extendedmbd.client.mixinhelper;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * Named photon effects, keyed by id; emit's forcedDeath and kill's immediately are separate flags.
 */
public interface IMBDMachinePhoton {
    void killPhotonFx(String id, boolean immediately);

    void emitPhotonFx(String id, ResourceLocation fx, Vector3f offset, Vector3f rotation, int delay, boolean forcedDeath, boolean replaceExisting);

    Map<String, Object> getPhotonFx();
}
