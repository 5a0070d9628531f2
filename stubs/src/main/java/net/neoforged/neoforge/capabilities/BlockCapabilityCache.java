// Stand-in for NeoForge's BlockCapabilityCache: a capability lookup at one position and context.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.jetbrains.annotations.Nullable;

public final class BlockCapabilityCache<T, C> {
  private final BlockCapability<T, C> capability;
  private final ServerLevel level;
  private final BlockPos pos;
  private final C context;

  private BlockCapabilityCache(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
    this.capability = capability;
    this.level = level;
    this.pos = pos;
    this.context = context;
  }

  public static <T, C> BlockCapabilityCache<T, C> create(BlockCapability<T, C> capability, ServerLevel level, BlockPos pos, C context) {
    return new BlockCapabilityCache<>(capability, level, pos, context);
  }

  /**
   * Looks the capability up afresh on every call, while NeoForge's cache keeps the result until
   * the block or its capabilities change.
   */
  @Nullable public T getCapability() { return capability.getCapability(level, pos, null, null, context); }

  public ServerLevel level() { return level; }
  public BlockPos pos() { return pos; }
  public C context() { return context; }
}
