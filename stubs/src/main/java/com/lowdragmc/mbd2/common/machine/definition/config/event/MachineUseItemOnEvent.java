// Stand-in for Multiblocked2's MachineUseItemOnEvent: posted on the game bus when a player uses an item on a machine.
package com.lowdragmc.mbd2.common.machine.definition.config.event;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import org.jetbrains.annotations.Nullable;

public class MachineUseItemOnEvent extends Event {
  private final MBDMachine machine;
  private final Player player;
  private final InteractionHand hand;
  @Nullable private ItemInteractionResult itemInteractionResult;

  public MachineUseItemOnEvent(MBDMachine machine, Player player, InteractionHand hand) {
    this.machine = machine;
    this.player = player;
    this.hand = hand;
  }

  public MBDMachine getMachine() { return machine; }
  public Player getPlayer() { return player; }
  public InteractionHand getHand() { return hand; }
  @Nullable public ItemInteractionResult getItemInteractionResult() { return itemInteractionResult; }
  public void setItemInteractionResult(ItemInteractionResult result) { this.itemInteractionResult = result; }
}
