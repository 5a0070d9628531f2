package dev.belnoza.next.extendedmbd.client.mixinhelper;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

/**
 * Named photon effects; durable is passed through to both the kill and the emit calls.
 */
public interface IMBDMachinePhoton {
    void killPhotonFx(String name, boolean durable);

    void emitPhotonFx(String name, ResourceLocation location, Vector3f src, Vector3f dst, int speed, boolean durable, boolean itemPhoton);

    Map<String, Object> getPhotonFx();
}
