// Stand-in for KubeJS's ItemStackComponent: an item stack recipe value.
package dev.latvian.mods.kubejs.recipe.component;

import net.minecraft.world.item.ItemStack;

public final class ItemStackComponent {
  public static final RecipeComponent<ItemStack> ITEM_STACK = () -> ItemStack.CODEC;

  private ItemStackComponent() {}
}
