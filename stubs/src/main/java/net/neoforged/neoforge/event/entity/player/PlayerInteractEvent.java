// Stand-in for NeoForge's PlayerInteractEvent: game-bus events of a player using a hand on something.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.fml.LogicalSide;

public abstract class PlayerInteractEvent extends Event {
  private final Player player;
  private final InteractionHand hand;
  private final BlockPos pos;

  protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
    this.player = player;
    this.hand = hand;
    this.pos = pos;
  }

  public Player getEntity() { return player; }
  public InteractionHand getHand() { return hand; }
  public ItemStack getItemStack() { return player.getItemInHand(hand); }
  public BlockPos getPos() { return pos; }
  public Level getLevel() { return player.level(); }
  public LogicalSide getSide() { return getLevel().isClientSide ? LogicalSide.CLIENT : LogicalSide.SERVER; }

  /** Fired when a player right-clicks a block. */
  public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
    /**
     * Carries no hit face, hit vector or item and block use results, unlike NeoForge's event.
     */
    public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
  }
}
