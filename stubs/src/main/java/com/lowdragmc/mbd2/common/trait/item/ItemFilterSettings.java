// Stand-in for Multiblocked2's ItemFilterSettings: an item filter by tags, on or off.
package com.lowdragmc.mbd2.common.trait.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ItemFilterSettings {
  private boolean enable;
  private final List<ResourceLocation> filterTags = new ArrayList<>();

  public boolean isEnable() { return enable; }
  public void setEnable(boolean enable) { this.enable = enable; }
  public List<ResourceLocation> getFilterTags() { return filterTags; }

  public void setFilterTags(List<ResourceLocation> tags) {
    filterTags.clear();
    filterTags.addAll(tags);
  }

  /** Passes everything when off; otherwise only items in one of the tags. */
  public boolean test(ItemStack stack) {
    if (!enable) return true;
    return stack.getTags().anyMatch(tag -> filterTags.contains(tag.location()));
  }
}
