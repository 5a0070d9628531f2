// Stand-in for Draconic Evolution's DEContent: the fusion block entity types.
package com.brandon3055.draconicevolution.init;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.blocks.tileentity.TileCraftingInjector;
import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class DEContent {
  private static final BlockEntityType<TileFusionCraftingCore> CORE = new BlockEntityType<>(TileFusionCraftingCore::new, Set.of());
  private static final BlockEntityType<TileCraftingInjector> INJECTOR = new BlockEntityType<>((pos, state) -> new TileCraftingInjector(pos, state, TechLevel.DRACONIUM), Set.of());

  public static final Supplier<BlockEntityType<TileFusionCraftingCore>> TILE_CRAFTING_CORE = () -> CORE;
  public static final Supplier<BlockEntityType<TileCraftingInjector>> TILE_CRAFTING_INJECTOR = () -> INJECTOR;

  private DEContent() {}
}
