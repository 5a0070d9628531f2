// Stand-in for AE2's PartModelsHelper: collects the models a part class declares in static @PartModels fields.
package appeng.items.parts;

import appeng.api.parts.IPartModel;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class PartModelsHelper {
  private PartModelsHelper() {}

  public static List<ResourceLocation> createModels(Class<?> partClass) {
    List<ResourceLocation> out = new ArrayList<>();
    for (Class<?> c = partClass; c != null && c != Object.class; c = c.getSuperclass()) {
      // Reads only static fields; the annotation also allows methods, and AE2 reads static
      // @PartModels methods too, which this stub skips.
      for (Field f : c.getDeclaredFields()) {
        if (!f.isAnnotationPresent(PartModels.class) || !Modifier.isStatic(f.getModifiers())) continue;
        try {
          f.setAccessible(true);
          Object v = f.get(null);
          if (v instanceof ResourceLocation r) out.add(r);
          else if (v instanceof IPartModel m) out.addAll(m.getModels());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return out;
  }
}
