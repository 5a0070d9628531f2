// Stand-in for EMI's ListEmiIngredient: several alternative ingredients in one slot.
package dev.emi.emi.api.stack;
import java.util.List;

public class ListEmiIngredient implements EmiIngredient {
    private final List<? extends EmiIngredient> ingredients;
    private final long amount;

    public ListEmiIngredient(List<? extends EmiIngredient> ingredients, long amount) { this.ingredients = ingredients; this.amount = amount; }

    @Override public List<EmiStack> getEmiStacks() { return ingredients.stream().flatMap(i -> i.getEmiStacks().stream()).toList(); }
    @Override public long getAmount() { return amount; }
}
