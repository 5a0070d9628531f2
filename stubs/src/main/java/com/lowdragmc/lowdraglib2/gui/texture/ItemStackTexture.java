// Stand-in for LDLib2's ItemStackTexture: draws item stacks as an icon.
package com.lowdragmc.lowdraglib2.gui.texture;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemStackTexture extends TransformTexture {
    public final ItemStack stack;
    public ItemStackTexture(ItemStack stack) { this.stack = stack; }
    public ItemStackTexture(Item item) { this(new ItemStack(item)); }
    @Override public String toString() { return "item " + stack; }
}
