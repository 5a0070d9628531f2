// Stand-in for AE2's PartItem: an item that makes a part of a class and places it: a cable in the middle of a cable bus, any other
// part on the clicked side of a cable bus, or on the face of the clicked block in a new cable bus next to it.
package appeng.items.parts;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartItem;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.parts.networking.SmartCablePart;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class PartItem<T extends IPart> extends Item implements IPartItem<T> {
  private final Class<T> partClass;
  private final Function<? super PartItem<T>, T> factory;

  public PartItem(Properties properties, Class<T> partClass, Function<? super PartItem<T>, T> factory) {
    super(properties);
    this.partClass = partClass;
    this.factory = factory;
  }

  @Override public Class<T> getPartClass() { return partClass; }
  @Override public T createPart() { return factory.apply(this); }

  @Override public InteractionResult useOn(UseOnContext context) {
    Level level = context.getLevel();
    if (level.isClientSide()) return InteractionResult.SUCCESS;
    T part = createPart();
    boolean cable = part instanceof SmartCablePart;
    BlockPos pos = context.getClickedPos();
    Direction face = context.getClickedFace();
    Direction side = cable ? null : face;
    if (!(level.getBlockEntity(pos) instanceof CableBusBlockEntity bus) || bus.getPart(side) != null) {
      pos = pos.relative(face);
      side = cable ? null : face.getOpposite();
      if (level.getBlockState(pos).isAir()) level.setBlock(pos, AEBlocks.CABLE_BUS.block().defaultBlockState(), Block.UPDATE_ALL);
    }
    if (!(level.getBlockEntity(pos) instanceof CableBusBlockEntity target) || !target.addPart(side, part)) return InteractionResult.FAIL;
    if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
    return InteractionResult.CONSUME;
  }
}
