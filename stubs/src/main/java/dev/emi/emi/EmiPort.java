// Stand-in for EMI's EmiPort: version helpers, here the resource location maker.
package dev.emi.emi;
import net.minecraft.resources.ResourceLocation;

public final class EmiPort {
    private EmiPort() {}
    public static ResourceLocation id(String namespace, String path) { return ResourceLocation.fromNamespaceAndPath(namespace, path); }
}
