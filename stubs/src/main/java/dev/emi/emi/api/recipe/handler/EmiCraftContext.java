// Stand-in for EMI's EmiCraftContext: the open screen, how the player asked to fill it, and how many crafts.
package dev.emi.emi.api.recipe.handler;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class EmiCraftContext<T extends AbstractContainerMenu> {
  private final AbstractContainerScreen<T> screen;
  private final Type type;
  private final int amount;

  public EmiCraftContext(AbstractContainerScreen<T> screen, Type type, int amount) {
    this.screen = screen;
    this.type = type;
    this.amount = amount;
  }

  public AbstractContainerScreen<T> getScreen() { return screen; }
  public T getScreenHandler() { return screen.getMenu(); }
  public Type getType() { return type; }
  public int getAmount() { return amount; }

  public enum Type { CRAFTABLE, FILL_BUTTON }
}
