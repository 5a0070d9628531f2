// Stand-in for NeoForge's BlockCapability: a named capability of blocks, with the providers registered per block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
  private static final Map<ResourceLocation, BlockCapability<?, ?>> ALL = new HashMap<>();
  private final ResourceLocation name;
  private final Class<T> typeClass;
  private final Class<C> contextClass;
  private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

  private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
    this.name = name;
    this.typeClass = typeClass;
    this.contextClass = contextClass;
  }

  /** The capability of that name; creating it twice gives the same one. */
  @SuppressWarnings("unchecked")
  public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
    return (BlockCapability<T, C>) ALL.computeIfAbsent(name, n -> new BlockCapability<>(n, typeClass, contextClass));
  }

  public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Direction.class); }

  public static <T> BlockCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

  public ResourceLocation name() { return name; }
  public Class<T> typeClass() { return typeClass; }
  public Class<C> contextClass() { return contextClass; }

  @SuppressWarnings("unchecked")
  void register(BlockEntityType<?> type, ICapabilityProvider<?, C, T> provider) {
    // A later provider for the same block entity type replaces the earlier one here, while
    // NeoForge keeps them all and uses the first non-null answer.
    providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) provider);
  }

  public boolean isRegistered(BlockEntityType<?> type) { return providers.containsKey(type); }

  /** Asks the provider registered for the block entity's type, if any. */
  @Nullable
  public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
    // Only block entity providers exist here, so a block without a block entity gives null;
    // NeoForge also asks providers registered through registerBlock.
    BlockEntity be = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
    if (be == null) return null;
    ICapabilityProvider<BlockEntity, C, T> provider = providers.get(be.getType());
    return provider == null ? null : provider.getCapability(be, context);
  }

  @Override public String toString() { return name.toString(); }
}
