// Stand-in for Multiblocked2's MBDMachineDefinition: a machine's id, item, block entity type, traits and settings.
package com.lowdragmc.mbd2.common.machine.definition;

import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.config.ConfigPartSettings;
import com.lowdragmc.mbd2.common.machine.definition.config.ConfigRecipeLogicSettings;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

public class MBDMachineDefinition {
  private final ResourceLocation id;
  private final List<TraitDefinition> traitDefinitions = new ArrayList<>();
  private final ConfigRecipeLogicSettings recipeLogicSettings = new ConfigRecipeLogicSettings();
  @Nullable private ConfigPartSettings partSettings;
  @Nullable private Item item;
  @Nullable private BlockEntityType<?> blockEntityType;
  private int machineLevel;

  public MBDMachineDefinition(ResourceLocation id, List<? extends TraitDefinition> traitDefinitions) {
    this.id = id;
    this.traitDefinitions.addAll(traitDefinitions);
  }

  public ResourceLocation id() { return id; }
  public String getDescriptionId() { return id.toLanguageKey("block"); }
  public int machineLevel() { return machineLevel; }
  public void setMachineLevel(int machineLevel) { this.machineLevel = machineLevel; }

  /** Builds this definition's machine for the block entity that holds it. */
  public MBDMachine createMachine(IMachineBlockEntity holder) { return new MBDMachine(holder, this); }
  public List<TraitDefinition> traitDefinitions() { return traitDefinitions; }
  public ConfigRecipeLogicSettings recipeLogicSettings() { return recipeLogicSettings; }
  @Nullable public ConfigPartSettings partSettings() { return partSettings; }
  public void setPartSettings(@Nullable ConfigPartSettings partSettings) { this.partSettings = partSettings; }
  @Nullable public Item item() { return item; }
  public void setItem(@Nullable Item item) { this.item = item; }
  @Nullable public BlockEntityType<?> blockEntityType() { return blockEntityType; }
  public void setBlockEntityType(@Nullable BlockEntityType<?> blockEntityType) { this.blockEntityType = blockEntityType; }
}
