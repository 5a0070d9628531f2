// Stand-in for EMI's EmiStack: one stack (of an item, fluid, ...) with an amount, as EMI shows it.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public abstract class EmiStack implements EmiIngredient {
  public static final EmiStack EMPTY = new ItemEmiStack(ItemStack.EMPTY);
  protected long amount = 1;
  private final ItemStack stack;

  protected EmiStack() {
    this(ItemStack.EMPTY);
    amount = 1;
  }

  protected EmiStack(ItemStack stack) {
    this.stack = stack;
    this.amount = stack.getCount();
  }

  public static EmiStack of(ItemStack stack) { return stack.isEmpty() ? EMPTY : new ItemEmiStack(stack.copy()); }

  public static EmiStack of(ItemLike item) { return of(new ItemStack(item)); }

  public static EmiStack of(net.minecraft.world.level.material.Fluid fluid) { return new FluidEmiStack(fluid); }

  private EmiStack remainder;

  /** What is left in the slot after crafting; EMPTY when nothing. */
  public EmiStack getRemainder() { return remainder == null ? EMPTY : remainder; }

  public EmiStack setRemainder(EmiStack remainder) { this.remainder = remainder; return this; }

  /** What the stack is of (an item, a fluid, ...). */
  public Object getKey() { return stack.getItem(); }

  public ItemStack getItemStack() { return stack.copy(); }

  @Override public long getAmount() { return amount; }

  @Override public boolean isEmpty() { return amount == 0; }

  @Override public List<EmiStack> getEmiStacks() { return List.of(this); }

  @Override public String toString() { return "emi " + amount + " " + getKey(); }
}
