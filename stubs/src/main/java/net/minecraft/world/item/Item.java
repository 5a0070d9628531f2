// Stand-in for Minecraft's Item with NeoForge's crafting-remainder hooks: default components from its Properties.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
  private final DataComponentMap components;
  private final Item craftingRemainingItem;

  public Item(Properties properties) {
    this.components = new DataComponentMap(properties.components);
    this.craftingRemainingItem = properties.craftingRemainingItem;
  }

  @Override public Item asItem() { return this; }

  public DataComponentMap components() { return components; }

  public ItemStack getDefaultInstance() { return new ItemStack(this); }

  public int getDefaultMaxStackSize() { return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

  public String getDescriptionId() {
    ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
    return id == null ? "item.unregistered" : id.toLanguageKey("item");
  }

  public net.minecraft.network.chat.Component getDescription() { return net.minecraft.network.chat.Component.translatable(getDescriptionId()); }

  public boolean hasCraftingRemainingItem(ItemStack stack) { return craftingRemainingItem != null; }

  public ItemStack getCraftingRemainingItem(ItemStack stack) {
    return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
  }

  public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {}

  public java.util.Optional<net.minecraft.world.inventory.tooltip.TooltipComponent> getTooltipImage(ItemStack stack) { return java.util.Optional.empty(); }

  public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) { return net.minecraft.world.InteractionResult.PASS; }

  /**
   * Always passes in this stub, where Minecraft starts eating when the held stack has food
   * properties.
   */
  public net.minecraft.world.InteractionResultHolder<ItemStack> use(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
    return net.minecraft.world.InteractionResultHolder.pass(player.getItemInHand(hand));
  }

  public void inventoryTick(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {}

  /**
   * Always false in this stub, where Minecraft gives enchanted stacks the glint.
   */
  public boolean isFoil(ItemStack stack) { return false; }

  public void onCraftedBy(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player) {}

  /** What tooltips may look up. */
  public interface TooltipContext {
    TooltipContext EMPTY = new TooltipContext() {};

    default net.minecraft.world.level.Level level() { return null; }

    static TooltipContext of(net.minecraft.world.level.Level level) {
      return new TooltipContext() {
        @Override public net.minecraft.world.level.Level level() { return level; }
      };
    }
  }

  @Override public String toString() {
    ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
    return id == null ? super.toString() : id.toString();
  }

  public static class Properties {
    final DataComponentMap components = new DataComponentMap();
    Item craftingRemainingItem;

    /**
     * Only a max stack size of 64 is preset here, where Minecraft's Properties also start with its
     * other common item components, such as rarity and lore.
     */
    public Properties() {
      components.set(DataComponents.MAX_STACK_SIZE, 64);
    }

    public <T> Properties component(DataComponentType<T> type, T value) {
      components.set(type, value);
      return this;
    }

    public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }

    public Properties durability(int maxDamage) {
      component(DataComponents.MAX_DAMAGE, maxDamage);
      component(DataComponents.DAMAGE, 0);
      return stacksTo(1);
    }

    public Properties craftRemainder(Item item) {
      this.craftingRemainingItem = item;
      return this;
    }
  }
}
