// Stand-in for Jade's IWailaClientRegistration: client-side registration of tooltip providers.
package snownee.jade.api;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.nbt.CompoundTag;
import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.ItemView;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
    void registerEnergyStorageClient(IClientExtensionProvider<CompoundTag, EnergyView> provider);
    void registerItemStorageClient(IClientExtensionProvider<ItemStack, ItemView> provider);
}
