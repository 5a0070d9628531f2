// Stand-in for Minecraft's CreativeModeTab with NeoForge's builder(): a titled list of item stacks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
  private final Component displayName;
  private final Supplier<ItemStack> iconGenerator;
  private final DisplayItemsGenerator displayItemsGenerator;
  private List<ItemStack> displayItems = List.of();

  private CreativeModeTab(Builder builder) {
    this.displayName = builder.displayName;
    this.iconGenerator = builder.iconGenerator;
    this.displayItemsGenerator = builder.displayItemsGenerator;
  }

  public static Builder builder() {
    return new Builder();
  }

  public Component getDisplayName() { return displayName; }
  /**
   * Calls the icon supplier on every call, where Minecraft computes the icon once and keeps it.
   */
  public ItemStack getIconItem() { return iconGenerator.get(); }

  public void buildContents(ItemDisplayParameters parameters) {
    List<ItemStack> items = new ArrayList<>();
    Output output = new Output() {
      // The visibility is ignored, so every stack lands in the one display list, and a stack
      // accepted twice is kept twice. Minecraft keeps separate tab and search-tab lists, and
      // throws when the same stack is added to the tab twice.
      @Override public void accept(ItemStack stack, TabVisibility visibility) {
        if (stack.getCount() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
        items.add(stack);
      }
    };
    if (displayItemsGenerator != null) displayItemsGenerator.accept(parameters, output);
    // NeoForge then lets every mod add to the tab.
    var id = net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB.getKey(this);
    if (id != null) {
      var event = new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(this,
          net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.CREATIVE_MODE_TAB, id), output);
      net.neoforged.fml.ModList.get().forEachModContainer((modId, container) -> container.getEventBus().post(event));
    }
    displayItems = items;
  }

  public Collection<ItemStack> getDisplayItems() { return displayItems; }

  public record ItemDisplayParameters(boolean hasPermissions) {}

  public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

  @FunctionalInterface
  public interface DisplayItemsGenerator {
    void accept(ItemDisplayParameters parameters, Output output);
  }

  public interface Output {
    void accept(ItemStack stack, TabVisibility visibility);

    default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
    default void accept(ItemLike item) { accept(new ItemStack(item)); }
    default void acceptAll(Collection<ItemStack> stacks) { stacks.forEach(this::accept); }
  }

  public static class Builder {
    private Component displayName = Component.empty();
    private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
    private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

    public Builder title(Component title) { this.displayName = title; return this; }
    public Builder icon(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }
    public Builder displayItems(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }
    public CreativeModeTab build() { return new CreativeModeTab(this); }
  }
}
