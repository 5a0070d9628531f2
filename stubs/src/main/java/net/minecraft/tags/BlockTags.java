// Stand-in for Minecraft's BlockTags: the vanilla block tags the mods name.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only two of the vanilla block tags are defined in this stub.
 */
public final class BlockTags {
  public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");
  public static final TagKey<Block> NEEDS_IRON_TOOL = create("needs_iron_tool");

  private BlockTags() {}

  private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
