package dev.belnoza.next.example.ae.network;

import appeng.api.util.AEColor;
import dev.belnoza.next.ae.common.block.cable.CableTier;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.example.Start;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The start's world for the network tests: placing blocks and cables, using items on blocks as the player, ticking. */
final class Net {
  static final Start START = Start.boot();
  static final ServerLevel LEVEL = START.level;
  static final ServerPlayer PLAYER = START.player;

  private Net() {}

  @SuppressWarnings("unchecked")
  static <T extends BlockEntity> T place(Level level, BlockPos pos, Block block) {
    level.setBlock(pos, block.defaultBlockState(), 3);
    return (T) level.getBlockEntity(pos);
  }

  static <T extends BlockEntity> T place(BlockPos pos, Block block) { return place(LEVEL, pos, block); }

  /** The player holds the stack in the main hand and uses it on the face of the block at pos. */
  static InteractionResult use(Level level, ItemStack stack, BlockPos pos, Direction face) {
    PLAYER.setLevel(level);
    PLAYER.setItemInHand(InteractionHand.MAIN_HAND, stack);
    BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), face, pos, false);
    return stack.getItem().useOn(new UseOnContext(level, PLAYER, InteractionHand.MAIN_HAND, stack, hit));
  }

  /** Places a tiered cable at pos, as the player does by using the cable on the block below. */
  static void cable(BlockPos pos, CableTier tier, AEColor color) {
    use(LEVEL, new ItemStack(ModItems.INSTANCE.cable(tier, color).get()), pos.relative(Direction.DOWN), Direction.UP);
  }

  /** Saves the block entity at pos and unloads it, then loads a new one from the saved NBT, as a world save and load does. */
  static <T extends BlockEntity> T reload(Level level, BlockPos pos) {
    BlockEntity old = level.getBlockEntity(pos);
    var tag = old.saveWithoutMetadata(level.registryAccess());
    old.onChunkUnloaded();
    level.removeBlockEntity(pos);
    BlockEntity loaded = ((net.minecraft.world.level.block.EntityBlock) level.getBlockState(pos).getBlock()).newBlockEntity(pos, level.getBlockState(pos));
    loaded.loadWithComponents(tag, level.registryAccess());
    level.setBlockEntity(loaded);
    @SuppressWarnings("unchecked") T result = (T) loaded;
    return result;
  }

  static void tick(Level level, int ticks) {
    for (int i = 0; i < ticks; i++) level.tick();
  }
}
