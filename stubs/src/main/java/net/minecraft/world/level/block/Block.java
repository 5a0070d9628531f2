// Stand-in for Minecraft's Block: behaviour plus its default state, item form and NeoForge's XP hook.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
  private final BlockState defaultState = new BlockState(this);

  public Block(BlockBehaviour.Properties properties) {
    super(properties);
  }

  /** A box in sixteenths of a block. */
  public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
    return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
  }

  public final BlockState defaultBlockState() { return defaultState; }

  public String getDescriptionId() {
    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
    return id == null ? "block.unregistered" : id.toLanguageKey("block");
  }

  /** The experience dropped when broken; none unless a block says otherwise. */
  public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos) {
    return 0;
  }

  @Override public Item asItem() {
    for (Item item : BuiltInRegistries.ITEM) {
      if (item instanceof net.minecraft.world.item.BlockItem blockItem && blockItem.getBlock() == this) return item;
    }
    return null;
  }

  @Override public String toString() {
    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
    return "Block{" + (id == null ? "unregistered" : id) + "}";
  }
}
