// Stand-in for Mekanism's MultiTypeCapability: one capability name for blocks and items alike.
package mekanism.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.ItemCapability;
import org.jetbrains.annotations.Nullable;

public final class MultiTypeCapability<H> {
  private final BlockCapability<H, @Nullable Direction> block;
  private final ItemCapability<H, Void> item;

  public MultiTypeCapability(ResourceLocation name, Class<H> handlerClass) {
    this.block = BlockCapability.createSided(name, handlerClass);
    this.item = ItemCapability.createVoid(name, handlerClass);
  }

  public BlockCapability<H, @Nullable Direction> block() { return block; }
  public ItemCapability<H, Void> item() { return item; }
}
