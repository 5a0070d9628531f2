/*
 * Defines a small floor block whose outline and collision both use one fixed flat cluster shape;
 * it has stone colour and sound, breaks instantly and drops nothing.
 */
package dev.belnoza.next.materials;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class OreSampleBlock extends Block {
  /**
   * Union of boxes measured in sixteenths of a block. Every box lies between y 0 and 2, so the
   * sample is at most 2/16 of a block tall and stays within x and z 2 to 13.
   */
  private static final VoxelShape SHAPE = Shapes.or(
    Block.box(6, 1, 6, 10, 2, 10),
    Block.box(6, 0, 6, 10, 1, 10),
    Block.box(6, 0, 5, 10, 1, 6),
    Block.box(7, 0, 11, 9, 1, 12),
    Block.box(7, 1, 10, 10, 2, 11),
    Block.box(5, 1, 7, 6, 2, 9),
    Block.box(6, 0, 10, 7, 1, 11),
    Block.box(7, 0, 10, 9, 1, 11),
    Block.box(9, 0, 10, 11, 1, 11),
    Block.box(5, 0, 6, 6, 1, 10),
    Block.box(11, 0, 8, 12, 1, 10),
    Block.box(7, 0, 4, 8, 1, 5),
    Block.box(2, 0, 9, 3, 1, 10),
    Block.box(12, 0, 12, 13, 1, 13),
    Block.box(11, 0, 2, 12, 1, 3),
    Block.box(10, 0, 6, 11, 1, 10),
    Block.box(10, 1, 8, 11, 2, 10)
  );

  public OreSampleBlock() {
    // noLootTable means breaking it yields no drops, and noOcclusion stops it from hiding
    // neighbouring faces, since it does not fill its cell.
    super(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE).instabreak().noLootTable().noOcclusion());
  }

  @Override
  protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return SHAPE;
  }

  /**
   * Returning the same shape makes entities collide only with the visible pieces, not with a full
   * cube.
   */
  @Override
  protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return SHAPE;
  }
}
