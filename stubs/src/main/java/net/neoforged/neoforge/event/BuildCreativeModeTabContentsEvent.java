// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: mods add items to a creative tab as it is built.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
  /**
   * Kept but not exposed; NeoForge's event returns it from getTab.
   */
  private final CreativeModeTab tab;
  private final ResourceKey<CreativeModeTab> tabKey;
  private final CreativeModeTab.Output output;

  public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.Output output) {
    this.tab = tab;
    this.tabKey = tabKey;
    this.output = output;
  }

  public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
  public void accept(ItemStack stack) { output.accept(stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS); }
  public void accept(ItemLike item) { accept(new ItemStack(item)); }
}
