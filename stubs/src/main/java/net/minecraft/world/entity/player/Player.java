// Stand-in for Minecraft's Player: an entity with an inventory, hands, abilities, messages and an open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
  private final Inventory inventory = new Inventory(this);
  public final Abilities abilities = new Abilities();
  public AbstractContainerMenu containerMenu;
  public final List<Component> messages = new ArrayList<>();
  public final List<ItemStack> dropped = new ArrayList<>();

  public Inventory getInventory() { return inventory; }
  public Abilities getAbilities() { return abilities; }
  private boolean shiftKeyDown;

  public boolean isShiftKeyDown() { return shiftKeyDown; }
  public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
  public net.minecraft.core.RegistryAccess registryAccess() { return level() == null ? net.minecraft.core.RegistryAccess.EMPTY : level().registryAccess(); }

  public ItemStack getItemInHand(InteractionHand hand) {
    return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand;
  }
  public void setItemInHand(InteractionHand hand, ItemStack stack) {
    if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack); else inventory.offhand = stack;
  }
  public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

  public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
  public void sendSystemMessage(Component message) { messages.add(message); }

  /**
   * Vanilla drop spawns an item entity and returns it; this stub only records the stack in
   * dropped.
   */
  public boolean drop(ItemStack stack, boolean includeThrower) {
    dropped.add(stack);
    return true;
  }

  /** Opens the provider's menu; the stand-in keeps it as the open menu. */
  public java.util.OptionalInt openMenu(MenuProvider provider) {
    // On the server, vanilla counts container ids up and sends an open-screen packet; here the id
    // is always 0 and nothing is sent.
    containerMenu = provider.createMenu(0, inventory, this);
    return java.util.OptionalInt.of(0);
  }


  public static class Abilities {
    public boolean instabuild;
  }
}
