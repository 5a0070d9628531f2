/*
 * Holds the mod id and builds resource locations namespaced under it, as used for GUI textures.
 */
package dev.belnoza.next.extendedmbd;

import net.minecraft.resources.ResourceLocation;

public class NextExtendedMbd {
    public static final String MOD_ID = "example_extendedmbd";

    public static ResourceLocation local(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

}
