// Stand-in for Minecraft's CraftingInput: a crafting grid trimmed to its occupied rectangle.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
  public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
  private final int width;
  private final int height;
  private final List<ItemStack> items;

  private CraftingInput(int width, int height, List<ItemStack> items) {
    this.width = width;
    this.height = height;
    this.items = items;
  }

  public static CraftingInput of(int width, int height, List<ItemStack> items) {
    return ofPositioned(width, height, items).input();
  }

  /** Trims empty rows and columns off the grid; left/top say where the trimmed part starts. */
  public static Positioned ofPositioned(int width, int height, List<ItemStack> items) {
    int minX = width, minY = height, maxX = -1, maxY = -1;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if (items.get(x + y * width).isEmpty()) continue;
        minX = Math.min(minX, x); minY = Math.min(minY, y); maxX = Math.max(maxX, x); maxY = Math.max(maxY, y);
      }
    }
    if (maxX < 0) return Positioned.EMPTY;
    int w = maxX - minX + 1, h = maxY - minY + 1;
    List<ItemStack> trimmed = new ArrayList<>(w * h);
    for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) trimmed.add(items.get(x + minX + (y + minY) * width));
    return new Positioned(new CraftingInput(w, h, trimmed), minX, minY);
  }

  public int width() { return width; }
  public int height() { return height; }
  public List<ItemStack> items() { return items; }
  public ItemStack getItem(int x, int y) { return items.get(x + y * width); }
  @Override public ItemStack getItem(int slot) { return items.get(slot); }
  @Override public int size() { return items.size(); }

  public record Positioned(CraftingInput input, int left, int top) {
    public static final Positioned EMPTY = new Positioned(CraftingInput.EMPTY, 0, 0);
  }
}
