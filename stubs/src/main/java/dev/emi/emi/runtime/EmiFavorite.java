// Stand-in for EMI's EmiFavorite: a favourited ingredient in EMI's side panel.
package dev.emi.emi.runtime;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.List;

public class EmiFavorite implements EmiIngredient {
    private final EmiIngredient stack;

    public EmiFavorite(EmiIngredient stack) { this.stack = stack; }

    public EmiIngredient getStack() { return stack; }
    @Override public List<EmiStack> getEmiStacks() { return stack.getEmiStacks(); }
    @Override public long getAmount() { return stack.getAmount(); }
}
