// Stand-in for AE2's api PartModels: the part models to load.
package appeng.api.parts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class PartModels {
  private static final List<ResourceLocation> MODELS = new ArrayList<>();

  private PartModels() {}

  public static void registerModels(Collection<ResourceLocation> models) { MODELS.addAll(models); }
  public static List<ResourceLocation> getModels() { return MODELS; }
}
