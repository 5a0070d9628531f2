// Stand-in for LDLib2's EMIRecipeIngredientHandler: collects the inputs and catalysts of an LDLib2 recipe for EMI.
package com.lowdragmc.lowdraglib2.integration.xei.emi.handler;
import dev.emi.emi.api.stack.EmiIngredient;
import java.util.ArrayList;
import java.util.List;

public class EMIRecipeIngredientHandler {
    public final List<EmiIngredient> inputs = new ArrayList<>();
    public final List<EmiIngredient> catalysts = new ArrayList<>();

    /** Adds one slot's variants, as catalyst or as input; each variant is its own ingredient. */
    public void add(List<EmiIngredient> variants, boolean catalyst) {
        if (catalyst) addCatalyst(variants);
        else addInput(variants);
    }
    public void addInput(List<EmiIngredient> variants) { inputs.addAll(variants); }
    public void addCatalyst(List<EmiIngredient> variants) { catalysts.addAll(variants); }
}
