// Stand-in for AE2's BlockDefinition: one of AE2's blocks with its item, registered under ae2.
package appeng.core.definitions;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BlockDefinition<T extends Block> extends ItemDefinition<BlockItem> {
  private final T block;

  public BlockDefinition(String id, T block) {
    super(id, new BlockItem(block, new Item.Properties()));
    this.block = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("ae2", id), block);
  }

  public T block() { return block; }
}
