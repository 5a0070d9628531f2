// Stand-in for EMI's EmiStackInteraction: a stack under the cursor, with its recipe context.
package dev.emi.emi.api.stack;
public record EmiStackInteraction(EmiIngredient stack, Object recipeContext, boolean clickable) {
    public EmiIngredient getStack() { return stack; }
}
