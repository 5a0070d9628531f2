// Stand-in for AE2's AEBaseBlockEntity: AE2's block entity base (load/save hooks, readiness, drops, client sync).
package appeng.blockentity;

import appeng.api.orientation.BlockOrientation;
import appeng.block.AEBaseEntityBlock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class AEBaseBlockEntity extends BlockEntity {
  private static final Map<BlockEntityType<?>, Item> ITEMS = new HashMap<>();
  private boolean ready;

  public AEBaseBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
  }

  public static void registerBlockEntityItem(BlockEntityType<?> type, Item item) { ITEMS.put(type, item); }

  public ItemStack getItemFromBlockEntity() {
    Item item = ITEMS.get(getType());
    return item == null ? ItemStack.EMPTY : new ItemStack(item);
  }

  @Override protected final void loadAdditional(CompoundTag data, HolderLookup.Provider registries) { loadTag(data, registries); }

  public void loadTag(CompoundTag data, HolderLookup.Provider registries) {}

  /**
   * This stub saves nothing, so a custom name is lost when the block entity is saved and reloaded,
   * whereas AE2 writes the custom name into the tag.
   */
  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {}

  /** Called once the block entity is in a loaded level (here: when it is set into the level). */
  @Override public void onLoad() {
    if (!ready) { ready = true; onReady(); }
  }

  public void onReady() {}

  public boolean isClientSide() { return level != null && level.isClientSide(); }
  public boolean notLoaded() { return level == null || !level.isLoaded(worldPosition); }

  public BlockOrientation getOrientation() {
    return getBlockState().getBlock() instanceof AEBaseEntityBlock<?> b ? b.getOrientationStrategy().getOrientation(getBlockState()) : BlockOrientation.NORTH;
  }

  /** Marks the block entity changed so it is saved. */
  public void saveChanges() { setChanged(); }

  /** Asks for the client copy to be updated (no client here). */
  public void markForUpdate() {}

  public void writeToStream(RegistryFriendlyByteBuf data) {}
  public boolean readFromStream(RegistryFriendlyByteBuf data) { return false; }

  public void addAdditionalDrops(Level level, BlockPos pos, List<ItemStack> drops) {}
  public void clearContent() {}

  private Component customName;

  public Component getCustomName() { return customName; }
  public void setCustomName(Component name) { this.customName = name; }

  public Component getName() { return getItemFromBlockEntity().isEmpty() ? Component.literal("") : Component.translatable(getItemFromBlockEntity().getItem().getDescriptionId()); }
}
