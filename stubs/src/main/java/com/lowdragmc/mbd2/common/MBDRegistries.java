// Stand-in for what Multiblocked2 registers when it loads a project: a machine's block, item, block entity type and the block
// capabilities of its traits' types, and a recipe type with its serializer under mbd2:<name>.
package com.lowdragmc.mbd2.common;

import com.lowdragmc.mbd2.MBD2;
import com.lowdragmc.mbd2.api.recipe.MBDRecipeType;
import com.lowdragmc.mbd2.common.block.MBDMachineBlock;
import com.lowdragmc.mbd2.common.blockentity.MachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Registers a machine's block, item and block entity type under its id, stores each on the
 * definition, lets each distinct capability trait type register on a new event; a recipe type and
 * its serializer share one id.
 */
public final class MBDRegistries {
  private MBDRegistries() {}

  public static MBDMachineBlock registerMachine(MBDMachineDefinition definition) {
    MBDMachineBlock block = Registry.register(BuiltInRegistries.BLOCK, definition.id(), new MBDMachineBlock(BlockBehaviour.Properties.of(), definition));
    definition.setBlock(block);
    definition.setItem(Registry.register(BuiltInRegistries.ITEM, definition.id(), new BlockItem(block, new Item.Properties())));
    definition.setBlockEntityType(Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, definition.id(),
        new BlockEntityType<>((pos, state) -> new MachineBlockEntity(definition.blockEntityType(), pos, state, definition), Set.of(block))));
    RegisterCapabilitiesEvent event = new RegisterCapabilitiesEvent();
    definition.traitDefinitions().stream().map(TraitDefinition::type).distinct().forEach(type -> {
      if (type instanceof SimpleCapabilityTraitDefinition.Type<?, ?, ?> capabilityType) capabilityType.registerCapabilities(definition, event);
    });
    return block;
  }

  public static MBDRecipeType registerRecipeType(String name) {
    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MBD2.MOD_ID, name);
    MBDRecipeType type = Registry.register(BuiltInRegistries.RECIPE_TYPE, id, new MBDRecipeType(id));
    Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, id, type.serializer);
    return type;
  }
}
