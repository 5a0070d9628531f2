// Stand-in for Jade's IPluginConfig: the on/off state of each provider.
package snownee.jade.api.config;
import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    default boolean get(ResourceLocation key) { return true; }
}
