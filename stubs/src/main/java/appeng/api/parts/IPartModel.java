// Stand-in for AE2's IPartModel: the models a part shows.
package appeng.api.parts;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public interface IPartModel {
  List<ResourceLocation> getModels();

  /** Whether the part needs a cable stub from the bus core to reach it. */
  default boolean requireCableConnection() { return true; }
}
