// Stand-in for AE2's IPartHost: the cable bus holding parts.
package appeng.api.parts;

import appeng.api.util.AEColor;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IPartHost {
  IPart getPart(Direction side);
  BlockEntity getBlockEntity();
  AEColor getColor();
  void markForSave();
  void markForUpdate();
  void partChanged();
}
