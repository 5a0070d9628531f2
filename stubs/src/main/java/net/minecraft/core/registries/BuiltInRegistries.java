// Stand-in for Minecraft's BuiltInRegistries: the static registries, in the order they are filled.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
  private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();

  /**
   * These start empty and a missing id gives null; the game's block, item and fluid registries are
   * filled and default a missing id.
   */
  public static final Registry<Block> BLOCK = create(Registries.BLOCK);
  public static final Registry<Item> ITEM = create(Registries.ITEM);
  public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
  public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
  public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
  public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = create(Registries.MENU);
  public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
  public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
  public static final Registry<net.minecraft.world.level.material.Fluid> FLUID = create(Registries.FLUID);

  private BuiltInRegistries() {}

  private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
    MappedRegistry<T> registry = new MappedRegistry<>(key);
    ALL.put(key.location(), registry);
    return registry;
  }

  /** Every registry, in the order the loader fills them. */
  public static Iterable<Registry<?>> all() {
    return ALL.values();
  }

  @SuppressWarnings("unchecked")
  public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
    Registry<?> registry = ALL.get(key.location());
    // An unknown key makes and keeps a new registry, unlike the game.
    return registry != null ? (Registry<T>) registry : create(key);
  }
}
