// Stand-in for Jade's IJadeProvider: a provider with its config id.
package snownee.jade.api;
import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
    default int getDefaultPriority() { return 0; }
}
