// Stand-in for Minecraft's BlockItem: the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
  private final Block block;

  public BlockItem(Block block, Properties properties) {
    super(properties);
    this.block = block;
  }

  public Block getBlock() { return block; }

  @Override public String getDescriptionId() { return block.getDescriptionId(); }

  /** The block's tooltip lines. */
  @Override public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
    block.appendHoverText(stack, context, tooltip, flag);
  }
}
