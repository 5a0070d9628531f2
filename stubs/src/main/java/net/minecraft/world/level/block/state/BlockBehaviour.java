// Stand-in for Minecraft's BlockBehaviour: a block's properties and its overridable shape hooks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
  protected final Properties properties;
  protected final float explosionResistance;
  protected final float destroyTime;
  protected final boolean requiresCorrectToolForDrops;
  protected final SoundType soundType;
  protected final MapColor mapColor;
  protected final boolean hasCollision;
  protected final boolean canOcclude;
  private final boolean noLootTable;

  protected BlockBehaviour(Properties properties) {
    this.properties = properties;
    this.explosionResistance = properties.explosionResistance;
    this.destroyTime = properties.destroyTime;
    this.requiresCorrectToolForDrops = properties.requiresCorrectToolForDrops;
    this.soundType = properties.soundType;
    this.mapColor = properties.mapColor;
    this.hasCollision = properties.hasCollision;
    this.canOcclude = properties.canOcclude;
    this.noLootTable = properties.noLootTable;
  }

  public Properties properties() { return properties; }
  public float getExplosionResistance() { return explosionResistance; }
  public float defaultDestroyTime() { return destroyTime; }

  public ResourceKey<LootTable> getLootTable() {
    if (noLootTable) return BuiltInLootTables.EMPTY;
    ResourceLocation id = BuiltInRegistries.BLOCK.getKey((net.minecraft.world.level.block.Block) this);
    return ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("blocks/"));
  }

  protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return Shapes.block();
  }

  protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
    return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
  }

  protected net.minecraft.world.InteractionResult useWithoutItem(BlockState state, net.minecraft.world.level.Level level, BlockPos pos,
      net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
    return net.minecraft.world.InteractionResult.PASS;
  }

  /** A player's right-click on this block holding an item; by default the block's use without the item follows. */
  protected net.minecraft.world.ItemInteractionResult useItemOn(net.minecraft.world.item.ItemStack stack, BlockState state, net.minecraft.world.level.Level level,
      BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
    return net.minecraft.world.ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }

  protected void neighborChanged(BlockState state, net.minecraft.world.level.Level level, BlockPos pos,
      net.minecraft.world.level.block.Block block, BlockPos fromPos, boolean isMoving) {}

  protected boolean skipRendering(BlockState state, BlockState adjacentState, net.minecraft.core.Direction direction) { return false; }

  /** Called when the block at pos is replaced: drops its block entity unless the block stays. */
  protected void onRemove(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, BlockState newState, boolean isMoving) {
    if (state.getBlock() != newState.getBlock()) level.removeBlockEntity(pos);
  }

  public static class Properties {
    float explosionResistance;
    float destroyTime;
    boolean requiresCorrectToolForDrops;
    SoundType soundType = SoundType.STONE;
    MapColor mapColor = MapColor.NONE;
    boolean hasCollision = true;
    boolean canOcclude = true;
    boolean noLootTable;
    java.util.function.ToIntFunction<BlockState> lightEmission = state -> 0;

    private Properties() {}

    public static Properties of() { return new Properties(); }

    public static Properties ofFullCopy(BlockBehaviour block) {
      // Copies only the settings this stub keeps; Minecraft's full copy carries many more, such as
      // friction.
      Properties from = block.properties, copy = new Properties();
      copy.explosionResistance = from.explosionResistance;
      copy.destroyTime = from.destroyTime;
      copy.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
      copy.soundType = from.soundType;
      copy.mapColor = from.mapColor;
      copy.hasCollision = from.hasCollision;
      copy.canOcclude = from.canOcclude;
      copy.noLootTable = from.noLootTable;
      copy.lightEmission = from.lightEmission;
      return copy;
    }

    public Properties strength(float destroyTime, float explosionResistance) {
      this.destroyTime = destroyTime;
      this.explosionResistance = Math.max(0.0F, explosionResistance);
      return this;
    }

    public Properties strength(float strength) { return strength(strength, strength); }
    public Properties instabreak() { return strength(0.0F); }
    public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }
    public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }
    public Properties mapColor(MapColor mapColor) { this.mapColor = mapColor; return this; }
    public Properties noOcclusion() { this.canOcclude = false; return this; }
    public Properties noCollission() { this.hasCollision = false; this.canOcclude = false; return this; }
    public Properties lightLevel(java.util.function.ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }
    public Properties noLootTable() { this.noLootTable = true; return this; }
  }
}
