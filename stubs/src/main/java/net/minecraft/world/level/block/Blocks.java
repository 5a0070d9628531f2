// Stand-in for Minecraft's Blocks: the vanilla blocks the mods copy properties from.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
  /**
   * A plain Block here, not Minecraft's AirBlock.
   */
  public static final Block AIR = new Block(BlockBehaviour.Properties.of().noCollission().noLootTable());
  public static final Block IRON_BLOCK = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(5.0F, 6.0F));
  public static final Block STONE = new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
  public static final Block GLASS = new TransparentBlock(BlockBehaviour.Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion());

  private Blocks() {}
}
