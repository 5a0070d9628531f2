// Stand-in for AE2's AEBaseMenu: slots tagged with semantics, client actions by name, synced fields and the player's slots.
package appeng.menu;

import appeng.helpers.InventoryAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AEBaseMenu extends AbstractContainerMenu {
  private final Inventory playerInventory;
  private final Object target;
  private final Map<Slot, SlotSemantic> semantics = new HashMap<>();
  private final Map<String, Consumer<Object>> clientActions = new HashMap<>();
  /** Client actions this (client-side) menu sent, in order. */
  public final List<Object[]> sentClientActions = new ArrayList<>();

  public AEBaseMenu(MenuType<?> menuType, int id, Inventory playerInventory, Object host) {
    super(menuType, id);
    this.playerInventory = playerInventory;
    this.target = host;
  }

  public Inventory getPlayerInventory() { return playerInventory; }
  public Player getPlayer() { return playerInventory.player; }
  public Object getTarget() { return target; }
  public boolean isClientSide() { return getPlayer().level() != null && getPlayer().level().isClientSide(); }
  public boolean isServerSide() { return !isClientSide(); }

  protected Slot addSlot(Slot slot, SlotSemantic semantic) {
    addSlot(slot);
    semantics.put(slot, semantic);
    return slot;
  }

  public SlotSemantic getSlotSemantic(Slot slot) { return semantics.get(slot); }

  public List<Slot> getSlots(SlotSemantic semantic) {
    return slots.stream().filter(s -> semantics.get(s) == semantic).toList();
  }

  protected void createPlayerInventorySlots(Inventory playerInventory) {
    for (int i = 0; i < 36; i++) addSlot(new Slot(playerInventory, i, 0, 0), i < 9 ? SlotSemantics.PLAYER_HOTBAR : SlotSemantics.PLAYER_INVENTORY);
  }

  protected void registerClientAction(String name, Runnable callback) { clientActions.put(name, arg -> callback.run()); }

  @SuppressWarnings("unchecked")
  protected <T> void registerClientAction(String name, Class<T> argClass, Consumer<T> callback) {
    clientActions.put(name, arg -> callback.accept((T) arg));
  }

  /** On the client the action is recorded as sent to the server; the stand-in server menu runs it at once. */
  protected void sendClientAction(String name) { sendClientAction(name, null); }

  protected void sendClientAction(String name, Object arg) {
    sentClientActions.add(new Object[] {name, arg});
    if (!isClientSide()) receiveClientAction(name, arg);
  }

  public void receiveClientAction(String name, Object arg) {
    Consumer<Object> action = clientActions.get(name);
    if (action != null) action.accept(arg);
  }

  public void doAction(ServerPlayer player, InventoryAction action, int slot, long id) {}

  public void onSlotChange(Slot slot) {}

  /** Moves a stack from the player into this menu's slots, onto the same item first, then into empty slots; returns how many items went in. */
  public int transferStackToMenu(ItemStack input) {
    int before = input.getCount();
    for (boolean merge : new boolean[] {true, false}) {
      for (Slot slot : slots) {
        SlotSemantic semantic = semantics.get(slot);
        ItemStack in = slot.getItem();
        if (input.isEmpty() || semantic == null || semantic.playerSide() || in.isEmpty() == merge || !slot.mayPlace(input)) continue;
        if (merge && !ItemStack.isSameItemSameComponents(in, input)) continue;
        int move = Math.min(input.getCount(), slot.getMaxStackSize(input) - in.getCount());
        if (move > 0) slot.set(input.split(move).copyWithCount(in.getCount() + move));
      }
    }
    return before - input.getCount();
  }

  /** Shift-click: a player slot's stack goes into this menu's slots, a menu slot's stack into the player's inventory. */
  @Override public ItemStack quickMoveStack(Player player, int index) {
    Slot clicked = slots.get(index);
    SlotSemantic semantic = semantics.get(clicked);
    if (!clicked.hasItem() || !clicked.mayPickup(player)) return ItemStack.EMPTY;
    ItemStack stack = clicked.getItem().copy();
    if (semantic != null && semantic.playerSide()) transferStackToMenu(stack);
    else player.getInventory().add(stack);
    clicked.set(stack);
    return ItemStack.EMPTY;
  }

  protected void standardDetectAndSendChanges() { super.broadcastChanges(); }

  @Override public void broadcastChanges() { standardDetectAndSendChanges(); }


  @Override public boolean stillValid(Player player) { return true; }
}
