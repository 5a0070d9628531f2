// Stand-in for Minecraft's Level: a world holding block states and block entities, which it ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
  public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
  public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

  public final boolean isClientSide;
  private final ResourceKey<Level> dimension;
  private final Map<BlockPos, BlockState> blocks = new HashMap<>();
  private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
  private final RecipeManager recipeManager;
  private long gameTime;

  public Level(boolean clientSide, ResourceKey<Level> dimension, RecipeManager recipeManager) {
    this.isClientSide = clientSide;
    this.dimension = dimension;
    this.recipeManager = recipeManager;
  }

  public boolean isClientSide() { return isClientSide; }
  public ResourceKey<Level> dimension() { return dimension; }
  public RecipeManager getRecipeManager() { return recipeManager; }
  /**
   * Always the empty registry access here, unlike Minecraft, whose level returns the game's
   * registries.
   */
  public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
  public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.ALL; }
  public long getGameTime() { return gameTime; }
  /**
   * Makes a new random source on each call, unlike Minecraft, where a level keeps one.
   */
  @Override public RandomSource getRandom() { return RandomSource.create(); }
  public boolean isLoaded(BlockPos pos) { return true; }

  @Override public BlockState getBlockState(BlockPos pos) {
    return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
  }

  /** Sets the state; a new block with an entity gets a fresh block entity, a changed block loses the old one. */
  public boolean setBlock(BlockPos pos, BlockState state, int flags) {
    // Flags are ignored and no neighbours or clients are updated, and it always returns true,
    // unlike Minecraft, which returns false when the state did not change.
    BlockState old = getBlockState(pos);
    blocks.put(pos, state);
    if (old.getBlock() != state.getBlock()) {
      old.onRemove(this, pos, state, false);
      if (state.getBlock() instanceof EntityBlock entityBlock) {
        BlockEntity be = entityBlock.newBlockEntity(pos, state);
        if (be != null) setBlockEntity(be);
      }
    } else {
      BlockEntity be = blockEntities.get(pos);
      if (be != null) be.setBlockState(state);
    }
    return true;
  }


  public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

  private final java.util.List<net.minecraft.world.entity.Entity> entities = new java.util.ArrayList<>();

  /** Adds an entity (a dropped item, ...) to the level. */
  public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
    entity.setLevel(this);
    return entities.add(entity);
  }

  public java.util.List<net.minecraft.world.entity.Entity> getEntities() { return entities; }

  public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
    return capability.getCapability(this, pos, null, null, context);
  }

  public void setBlockEntity(BlockEntity be) {
    BlockEntity old = blockEntities.put(be.getBlockPos(), be);
    if (old != null && old != be) old.setRemoved();
    be.setLevel(this);
    be.clearRemoved();
    be.onLoad();
  }

  public void removeBlockEntity(BlockPos pos) {
    BlockEntity be = blockEntities.remove(pos);
    if (be != null) be.setRemoved();
  }

  /** One game tick: every block entity whose block offers a ticker runs it, then LevelTickEvent.Post (AE2 ticks its grids on it). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void tick() {
    gameTime++;
    for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
      if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock entityBlock)) continue;
      BlockEntityTicker ticker = entityBlock.getTicker(this, be.getBlockState(), be.getType());
      if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }
    net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(this));
  }

  /**
   * Does nothing here; Minecraft marks the chunk as needing a save.
   */
  public void blockEntityChanged(BlockPos pos) {}
  public void updateNeighborsAt(BlockPos pos, net.minecraft.world.level.block.Block block) {}
}
