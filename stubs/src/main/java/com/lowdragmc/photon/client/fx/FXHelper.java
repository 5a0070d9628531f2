// Stand-in for Photon's FXHelper: finds effect projects by location.
package com.lowdragmc.photon.client.fx;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class FXHelper {
    /** Effects known to the game; the stand-in has none unless a test puts one here. */
    public static final Map<ResourceLocation, FX> CACHE = new HashMap<>();
    private FXHelper() {}
    public static FX getFX(ResourceLocation location) { return CACHE.get(location); }
}
