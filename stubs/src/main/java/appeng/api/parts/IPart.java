// Stand-in for AE2's IPart: a part on a cable bus, with its node, NBT and drops.
package appeng.api.parts;

import appeng.api.networking.IGridNode;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface IPart {
  IPartItem<?> getPartItem();
  IGridNode getGridNode();
  void setPartHostInfo(net.minecraft.core.Direction side, IPartHost host, net.minecraft.world.level.block.entity.BlockEntity blockEntity);

  default void readFromNBT(CompoundTag data, HolderLookup.Provider registries) {}
  default void writeToNBT(CompoundTag data, HolderLookup.Provider registries) {}
  default void addAdditionalDrops(List<ItemStack> drops, boolean wrenched) {}
  default void clearContent() {}
  default IPartModel getStaticModels() { return List::of; }

  /** Creates the part's node once its host is in a level; removeFromWorld destroys it. */
  default void addToWorld() {}
  default void removeFromWorld() {}

  /** A player's click on the part with an empty hand; true when it did something. */
  default boolean onUseWithoutItem(net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.Vec3 pos) { return false; }
}
