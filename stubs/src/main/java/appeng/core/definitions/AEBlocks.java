// Stand-in for AE2's AEBlocks: the AE2 blocks the mod names.
package appeng.core.definitions;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AEBlocks {
  public static final BlockDefinition<Block> SKY_STONE_BLOCK = new BlockDefinition<>("sky_stone_block", new Block(BlockBehaviour.Properties.of().strength(50, 150)));

  public static final BlockDefinition<Block> INTERFACE = new BlockDefinition<>("interface", new Block(BlockBehaviour.Properties.of()));
  public static final BlockDefinition<Block> PATTERN_PROVIDER = new BlockDefinition<>("pattern_provider", new Block(BlockBehaviour.Properties.of()));

  private AEBlocks() {}
}
