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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
  private final StateDefinition<Block, BlockState> stateDefinition;
  private BlockState defaultState;

  public Block(BlockBehaviour.Properties properties) {
    super(properties);
    StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
    createBlockStateDefinition(builder);
    stateDefinition = builder.create(BlockState::new);
    defaultState = stateDefinition.any();
  }

  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

  protected final void registerDefaultState(BlockState state) { this.defaultState = state; }

  public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

  /** A box in sixteenths of a block. */
  public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
    return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
  }

  public final BlockState defaultBlockState() { return defaultState; }

  public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3;

  public String getDescriptionId() {
    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
    return id == null ? "block.unregistered" : id.toLanguageKey("block");
  }

  public net.minecraft.network.chat.MutableComponent getName() { return net.minecraft.network.chat.Component.translatable(getDescriptionId()); }

  /** Drops the stack as an item entity at the block. */
  public static void popResource(net.minecraft.world.level.Level level, BlockPos pos, net.minecraft.world.item.ItemStack stack) {
    // Drops on either side and at the exact block centre here, unlike Minecraft, which drops only
    // on the server, only when block drops are enabled, and at a small random offset.
    if (!stack.isEmpty()) level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
  }

  /** The experience dropped when broken; none unless a block says otherwise. */
  public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos) {
    return 0;
  }

  public void appendHoverText(net.minecraft.world.item.ItemStack stack, Item.TooltipContext context,
      java.util.List<net.minecraft.network.chat.Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {}

  @Override public Item asItem() {
    for (Item item : BuiltInRegistries.ITEM) {
      if (item instanceof net.minecraft.world.item.BlockItem blockItem && blockItem.getBlock() == this) return item;
    }
    // With no block item for this block this gives null, unlike Minecraft, which gives the air
    // item.
    return null;
  }

  @Override public String toString() {
    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
    return "Block{" + (id == null ? "unregistered" : id) + "}";
  }
}
