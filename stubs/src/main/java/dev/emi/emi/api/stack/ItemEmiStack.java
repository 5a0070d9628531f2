// Stand-in for EMI's ItemEmiStack: an item stack for EMI.
package dev.emi.emi.api.stack;
import net.minecraft.world.item.ItemStack;

public class ItemEmiStack extends EmiStack {
    private final ItemStack stack;

    public ItemEmiStack(ItemStack stack) { this.stack = stack; this.amount = stack.getCount(); }

    @Override public Object getKey() { return stack.getItem(); }
    @Override public ItemStack getItemStack() { return stack.copyWithCount((int) amount); }
    @Override public boolean isEmpty() { return stack.isEmpty() || amount == 0; }
}
