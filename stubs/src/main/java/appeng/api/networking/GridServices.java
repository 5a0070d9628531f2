// Stand-in for AE2's GridServices: the per-grid service implementations, created for each new grid.
package appeng.api.networking;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GridServices {
  private static final Map<Class<?>, Class<?>> SERVICES = new LinkedHashMap<>();

  private GridServices() {}

  public static <T extends IGridService> void register(Class<? super T> publicInterface, Class<T> implClass) {
    SERVICES.put(publicInterface, implClass);
  }

  /** The services a new grid gets, by their public interface. */
  public static Map<Class<?>, Class<?>> all() { return SERVICES; }
}
