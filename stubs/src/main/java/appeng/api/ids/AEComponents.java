// Stand-in for AE2's AEComponents: AE2's item data components used here.
package appeng.api.ids;

import appeng.crafting.pattern.EncodedProcessingPattern;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public final class AEComponents {
  /** The name of the machine a memory card's settings came from. */
  public static final DataComponentType<Component> EXPORTED_SETTINGS_SOURCE = DataComponentType.<Component>builder().build();
  /** The inputs and outputs of an encoded processing pattern. */
  public static final DataComponentType<EncodedProcessingPattern> ENCODED_PROCESSING_PATTERN = net.minecraft.core.Registry.register(
      net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE, net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("ae2", "encoded_processing_pattern"),
      DataComponentType.<EncodedProcessingPattern>builder().persistent(com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
          appeng.api.stacks.GenericStack.FAULT_TOLERANT_NULLABLE_LIST_CODEC.fieldOf("sparseInputs").forGetter(EncodedProcessingPattern::sparseInputs),
          appeng.api.stacks.GenericStack.FAULT_TOLERANT_NULLABLE_LIST_CODEC.fieldOf("sparseOutputs").forGetter(EncodedProcessingPattern::sparseOutputs))
          .apply(i, EncodedProcessingPattern::new))).build());

  /** The contents of a basic storage cell. */
  public static final DataComponentType<java.util.List<appeng.api.stacks.GenericStack>> STORAGE_CELL_INV = net.minecraft.core.Registry.register(
      net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE, net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("ae2", "storage_cell_inv"),
      DataComponentType.<java.util.List<appeng.api.stacks.GenericStack>>builder().persistent(appeng.api.stacks.GenericStack.FAULT_TOLERANT_LIST_CODEC).build());

  /** A cell's partition (its config slots, empty ones as nulls). */
  public static final DataComponentType<java.util.List<appeng.api.stacks.GenericStack>> CONFIG_INV = register("config_inv",
      appeng.api.stacks.GenericStack.FAULT_TOLERANT_NULLABLE_LIST_CODEC);
  /** The upgrade cards installed in an item. */
  public static final DataComponentType<java.util.List<net.minecraft.world.item.ItemStack>> UPGRADES = register("upgrades", net.minecraft.world.item.ItemStack.CODEC.listOf());

  private static <T> DataComponentType<T> register(String id, com.mojang.serialization.Codec<T> codec) {
    return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.DATA_COMPONENT_TYPE,
        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("ae2", id), DataComponentType.<T>builder().persistent(codec).build());
  }

  private AEComponents() {}
}
