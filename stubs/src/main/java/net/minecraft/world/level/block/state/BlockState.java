// Stand-in for Minecraft's BlockState: a block with its property values, answering for its behaviour.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
  private final Block block;
  private final Map<Property<?>, Comparable<?>> values;

  public BlockState(Block block) {
    this(block, new LinkedHashMap<>());
  }

  private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    this.block = block;
    this.values = values;
  }

  /**
   * Only the one air block counts here; Minecraft also treats cave air and void air as air.
   */
  public boolean isAir() { return block == net.minecraft.world.level.block.Blocks.AIR; }

  public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

  @SuppressWarnings("unchecked")
  public <T extends Comparable<T>> T getValue(Property<T> property) {
    if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + block);
    return (T) values.get(property);
  }

  public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
    if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + block);
    // Builds a new state on each call and accepts any value, whereas Minecraft returns one shared
    // instance per value combination and throws on a value the property does not allow; so states
    // here must be compared with equals.
    Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
    copy.put(property, value);
    return new BlockState(block, copy);
  }

  /** Used while the block's state definition is built: adds a property at its first value. */
  BlockState withProperty(Property<?> property) {
    Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
    copy.put(property, property.getPossibleValues().iterator().next());
    return new BlockState(block, copy);
  }

  @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
  @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

  public Block getBlock() { return block; }
  /** A player's right-click on this block with an empty hand (or an item that does nothing with it). */
  public net.minecraft.world.InteractionResult useWithoutItem(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player,
      net.minecraft.world.phys.BlockHitResult hit) {
    return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
  }
  public net.minecraft.world.ItemInteractionResult useItemOn(net.minecraft.world.item.ItemStack stack, net.minecraft.world.level.Level level,
      net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
    return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
  }
  public boolean is(Block other) { return block == other; }
  public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.defaultDestroyTime(); }
  public boolean requiresCorrectToolForDrops() { return block.requiresCorrectToolForDrops; }
  public SoundType getSoundType() { return block.soundType; }
  public MapColor getMapColor(BlockGetter level, BlockPos pos) { return block.mapColor; }
  public boolean canOcclude() { return block.canOcclude; }

  public void onRemove(net.minecraft.world.level.Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    block.onRemove(this, level, pos, newState, isMoving);
  }

  public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
    return block.getShape(this, level, pos, context);
  }

  public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
    return block.getCollisionShape(this, level, pos, context);
  }
}
