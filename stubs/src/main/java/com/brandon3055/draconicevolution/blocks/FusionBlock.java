// Stand-in for Draconic Evolution's fusion crafting blocks: the crafting core, ticked on the server, and the injectors of each tier.
package com.brandon3055.draconicevolution.blocks;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.blocks.tileentity.TileCraftingInjector;
import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FusionBlock extends Block implements EntityBlock {
  /** The injector's tier; null for the core. */
  private final TechLevel injectorTier;

  public FusionBlock(TechLevel injectorTier) {
    super(Properties.of());
    this.injectorTier = injectorTier;
  }

  @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return injectorTier == null ? new TileFusionCraftingCore(pos, state) : new TileCraftingInjector(pos, state, injectorTier);
  }

  @SuppressWarnings("unchecked")
  @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    if (injectorTier != null || level.isClientSide()) return null;
    return (BlockEntityTicker<T>) (BlockEntityTicker<TileFusionCraftingCore>) (l, pos, s, core) -> core.tick();
  }
}
