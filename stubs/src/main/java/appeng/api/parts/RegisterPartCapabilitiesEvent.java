// Stand-in for AE2's RegisterPartCapabilitiesEvent: mod-bus event where part capability providers are registered.
package appeng.api.parts;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;

public class RegisterPartCapabilitiesEvent extends Event implements IModBusEvent {
  private static final Map<BlockCapability<?, ?>, Map<Class<?>, ICapabilityProvider<?, ?, ?>>> PROVIDERS = new HashMap<>();

  public <T, C, P extends IPart> void register(BlockCapability<T, C> capability, ICapabilityProvider<? super P, C, T> provider, Class<P> partClass) {
    PROVIDERS.computeIfAbsent(capability, k -> new HashMap<>()).put(partClass, provider);
  }

  /** The capability a part offers, if its class registered one. */
  @SuppressWarnings("unchecked")
  public static <T, C> T getCapability(BlockCapability<T, C> capability, IPart part, C context) {
    var provider = (ICapabilityProvider<IPart, C, T>) PROVIDERS.getOrDefault(capability, Map.of()).get(part.getClass());
    return provider == null ? null : provider.getCapability(part, context);
  }

  public static boolean isRegistered(BlockCapability<?, ?> capability, Class<?> partClass) {
    return PROVIDERS.getOrDefault(capability, Map.of()).containsKey(partClass);
  }
}
