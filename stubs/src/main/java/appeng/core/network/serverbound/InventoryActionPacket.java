// Stand-in for AE2's InventoryActionPacket: a client's click on an AE menu slot, carried out by the menu on the server.
package appeng.core.network.serverbound;

import appeng.helpers.InventoryAction;
import appeng.menu.AEBaseMenu;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public record InventoryActionPacket(InventoryAction action, int slot, long id, ItemStack slotItem) implements CustomPacketPayload {
  public static final Type<InventoryActionPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ae2", "inventory_action"));
  public static final StreamCodec<RegistryFriendlyByteBuf, InventoryActionPacket> STREAM_CODEC = StreamCodec.of((buf, packet) -> {
    buf.writeEnum(packet.action);
    buf.writeVarInt(packet.slot);
    buf.writeVarLong(packet.id);
    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.slotItem);
  }, buf -> new InventoryActionPacket(buf.readEnum(InventoryAction.class), buf.readVarInt(), buf.readVarLong(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buf)));

  public InventoryActionPacket(InventoryAction action, int slot, long id) {
    this(action, slot, id, ItemStack.EMPTY);
  }

  public InventoryActionPacket(InventoryAction action, int slot, ItemStack slotItem) {
    this(action, slot, 0, slotItem);
  }

  @Override public Type<InventoryActionPacket> type() { return TYPE; }

  public void handleOnServer(ServerPlayer player) {
    if (player.containerMenu instanceof AEBaseMenu menu) {
      if (action == InventoryAction.SET_FILTER) menu.getSlot(slot).set(slotItem.copy());
      else menu.doAction(player, action, slot, id);
    }
  }
}
