// Stand-in for Minecraft's UseOnContext: an item used on a block by a player.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
  private final Level level;
  private final Player player;
  private final InteractionHand hand;
  private final ItemStack stack;
  private final BlockHitResult hit;

  public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
    this.level = level;
    this.player = player;
    this.hand = hand;
    this.stack = stack;
    this.hit = hit;
  }

  public Level getLevel() { return level; }
  public Player getPlayer() { return player; }
  public InteractionHand getHand() { return hand; }
  public ItemStack getItemInHand() { return stack; }
  public BlockPos getClickedPos() { return hit.getBlockPos(); }
  public net.minecraft.core.Direction getClickedFace() { return hit.getDirection(); }
}
