// Stand-in for AE2's AEBaseInvBlockEntity: a block entity with an internal inventory, saved and dropped.
package appeng.blockentity;

import appeng.api.inventories.ISegmentedInventory;
import appeng.api.inventories.InternalInventory;
import appeng.util.inv.AppEngInternalInventory;
import appeng.util.inv.InternalInventoryHost;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

public abstract class AEBaseInvBlockEntity extends AEBaseBlockEntity implements ISegmentedInventory, InternalInventoryHost {
  public AEBaseInvBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
  }

  public abstract InternalInventory getInternalInventory();

  @Override public InternalInventory getSubInventory(ResourceLocation id) {
    return STORAGE.equals(id) ? getInternalInventory() : null;
  }

  protected InternalInventory getExposedInventoryForSide(Direction side) { return getInternalInventory(); }

  public IItemHandler getExposedItemHandler(Direction side) {
    return side == null ? getInternalInventory().toItemHandler() : getExposedInventoryForSide(side).toItemHandler();
  }

  @Override public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    super.loadTag(data, registries);
    if (getInternalInventory() instanceof AppEngInternalInventory inv) inv.readFromNBT(data, "inv", registries);
  }

  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    super.saveAdditional(data, registries);
    if (getInternalInventory() instanceof AppEngInternalInventory inv) inv.writeToNBT(data, "inv", registries);
  }

  @Override public void addAdditionalDrops(Level level, BlockPos pos, List<ItemStack> drops) {
    for (ItemStack stack : getInternalInventory()) drops.add(stack);
  }

  @Override public void clearContent() { getInternalInventory().clear(); }

  @Override public void saveChangedInventory(AppEngInternalInventory inv) { saveChanges(); }

  public abstract void onChangeInventory(AppEngInternalInventory inv, int slot);
}
