// Stand-in for AE2's CableBusBlockEntity: the block entity holding a cable and parts on its sides.
package appeng.blockentity.networking;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.util.AEColor;
import appeng.blockentity.AEBaseBlockEntity;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CableBusBlockEntity extends AEBaseBlockEntity implements IPartHost {
  private final Map<Direction, IPart> parts = new EnumMap<>(Direction.class);
  private IPart center;

  public CableBusBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

  /** Puts a part on a side (null: the cable in the middle). */
  public void addPart(Direction side, IPart part) {
    if (side == null) center = part; else parts.put(side, part);
    part.setPartHostInfo(side, this, this);
  }

  @Override public IPart getPart(Direction side) { return side == null ? center : parts.get(side); }
  @Override public BlockEntity getBlockEntity() { return this; }
  @Override public AEColor getColor() { return AEColor.TRANSPARENT; }
  @Override public void markForSave() { saveChanges(); }
  @Override public void partChanged() {}
}
