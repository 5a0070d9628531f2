// Stand-in for Minecraft's BlockState: a block in its (here single) state, answering for its behaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
  private final Block block;

  public BlockState(Block block) {
    this.block = block;
  }

  public Block getBlock() { return block; }
  public boolean is(Block other) { return block == other; }
  public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.defaultDestroyTime(); }
  public boolean requiresCorrectToolForDrops() { return block.requiresCorrectToolForDrops; }
  public SoundType getSoundType() { return block.soundType; }
  public MapColor getMapColor(BlockGetter level, BlockPos pos) { return block.mapColor; }
  public boolean canOcclude() { return block.canOcclude; }

  public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
    return block.getShape(this, level, pos, context);
  }

  public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
    return block.getCollisionShape(this, level, pos, context);
  }
}
