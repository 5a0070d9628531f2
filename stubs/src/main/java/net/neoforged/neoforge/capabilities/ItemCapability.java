// Stand-in for NeoForge's ItemCapability: a named capability of item stacks, with the providers registered per item.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
  private static final Map<ResourceLocation, ItemCapability<?, ?>> ALL = new HashMap<>();
  private final ResourceLocation name;
  private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new HashMap<>();

  private ItemCapability(ResourceLocation name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public static <T, C> ItemCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
    // Type and context classes are dropped here, while NeoForge keeps them and exposes them
    // through typeClass() and contextClass().
    return (ItemCapability<T, C>) ALL.computeIfAbsent(name, ItemCapability::new);
  }

  public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) { return create(name, typeClass, Void.class); }

  public ResourceLocation name() { return name; }

  public void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) { providers.put(item, provider); }

  @Nullable public T getCapability(ItemStack stack, C context) {
    if (stack.isEmpty()) return null;
    ICapabilityProvider<ItemStack, C, T> provider = providers.get(stack.getItem());
    return provider == null ? null : provider.getCapability(stack, context);
  }
}
