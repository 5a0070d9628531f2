// Stand-in for LDLib2's ItemHandlerSlot: one slot of an item handler, with place/take checks for the player.
package com.lowdragmc.lowdraglib2.gui.slot;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ItemHandlerSlot {
    public final IItemHandler handler;
    public final int index;
    private Predicate<ItemStack> canPlace = s -> true, canTake = s -> true;

    public ItemHandlerSlot(IItemHandler handler, int index) { this.handler = handler; this.index = index; }

    public ItemHandlerSlot setCanPlace(Predicate<ItemStack> canPlace) { this.canPlace = canPlace; return this; }
    public ItemHandlerSlot setCanTake(Predicate<ItemStack> canTake) { this.canTake = canTake; return this; }
    public ItemStack getItem() { return handler.getStackInSlot(index); }
    public boolean mayPlace(ItemStack stack) { return canPlace.test(stack) && handler.isItemValid(index, stack); }
    public boolean mayPickup() { return canTake.test(getItem()); }
}
