// Stand-in for Photon's FX: a loaded effect project that makes runtimes.
package com.lowdragmc.photon.client.fx;
import net.minecraft.resources.ResourceLocation;

public class FX {
    public final ResourceLocation location;
    public FX(ResourceLocation location) { this.location = location; }
    public FXRuntime createRuntime() { return new FXRuntime(this); }
}
