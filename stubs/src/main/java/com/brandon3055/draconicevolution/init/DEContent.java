// Stand-in for Draconic Evolution's DEContent: the fusion crafting core and injector blocks with their block entity types, and the fusion
// recipe serializer; registered under draconicevolution when the class loads (as the mod's capabilities are registered).
package com.brandon3055.draconicevolution.init;

import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.blocks.FusionBlock;
import com.brandon3055.draconicevolution.blocks.tileentity.TileCraftingInjector;
import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore;
import com.brandon3055.draconicevolution.crafting.FusionRecipe;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class DEContent {
  public static final FusionBlock CRAFTING_CORE = Registry.register(BuiltInRegistries.BLOCK, id("crafting_core"), new FusionBlock(null));
  /** The injectors by tier: draconium_crafting_injector, wyvern_..., draconic_..., chaotic_... */
  public static final Map<TechLevel, FusionBlock> CRAFTING_INJECTORS = new EnumMap<>(TechLevel.class);

  /**
   * Unlike the blocks and the recipe serializer, this block entity type and the injector one are
   * never put in the block entity type registry, so they have no registry name here, whereas
   * Minecraft needs a mod's block entity types registered for their block entities to be saved.
   */
  private static final BlockEntityType<TileFusionCraftingCore> CORE = new BlockEntityType<>(TileFusionCraftingCore::new, Set.of(CRAFTING_CORE));
  private static final BlockEntityType<TileCraftingInjector> INJECTOR;

  static {
    for (TechLevel tier : TechLevel.values()) {
      String name = tier.name().toLowerCase(Locale.ROOT) + "_crafting_injector";
      CRAFTING_INJECTORS.put(tier, Registry.register(BuiltInRegistries.BLOCK, id(name), new FusionBlock(tier)));
    }
    INJECTOR = new BlockEntityType<>((pos, state) -> (TileCraftingInjector) ((FusionBlock) state.getBlock()).newBlockEntity(pos, state),
        new HashSet<Block>(CRAFTING_INJECTORS.values()));
    Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id("fusion_crafting"), FusionRecipe.SERIALIZER);
  }

  public static final Supplier<BlockEntityType<TileFusionCraftingCore>> TILE_CRAFTING_CORE = () -> CORE;
  public static final Supplier<BlockEntityType<TileCraftingInjector>> TILE_CRAFTING_INJECTOR = () -> INJECTOR;

  private DEContent() {}

  private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("draconicevolution", path); }
}
