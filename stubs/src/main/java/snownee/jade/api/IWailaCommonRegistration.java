// Stand-in for Jade's IWailaCommonRegistration: server-side registration of data providers.
package snownee.jade.api;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.view.IServerExtensionProvider;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass);
    void registerEnergyStorage(IServerExtensionProvider<CompoundTag> provider, Class<? extends BlockEntity> blockEntityClass);
    void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<? extends BlockEntity> blockEntityClass);
}
