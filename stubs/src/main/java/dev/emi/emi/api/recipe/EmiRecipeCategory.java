// Stand-in for EMI's EmiRecipeCategory: an id with its icons, name and the order of its recipes.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;
import java.util.Comparator;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
  private final ResourceLocation id;
  private final EmiRenderable icon;
  private final EmiRenderable simplified;
  private final Comparator<EmiRecipe> sorter;

  public EmiRecipeCategory(ResourceLocation id, EmiRenderable icon, EmiRenderable simplified, Comparator<EmiRecipe> sorter) {
    this.id = id;
    this.icon = icon;
    this.simplified = simplified;
    this.sorter = sorter;
  }

  public ResourceLocation getId() { return id; }
  public EmiRenderable getIcon() { return icon; }
  /** The category's name: the translation of emi.category.<namespace>.<path>. */
  public net.minecraft.network.chat.Component getName() { return net.minecraft.network.chat.Component.translatable("emi.category." + id.getNamespace() + "." + id.getPath()); }
  public Comparator<EmiRecipe> getSort() { return sorter; }

  @Override public String toString() { return "category " + id; }
}
