// Stand-in for Multiblocked2's MBDMachineDefinition: a machine's id, block, item, block entity type, traits, UI template and settings.
package com.lowdragmc.mbd2.common.machine.definition;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDPartMachine;
import com.lowdragmc.mbd2.common.machine.definition.config.ConfigPartSettings;
import com.lowdragmc.mbd2.common.machine.definition.config.ConfigRecipeLogicSettings;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

public class MBDMachineDefinition {
  private final ResourceLocation id;
  private final List<TraitDefinition> traitDefinitions = new ArrayList<>();
  private final ConfigRecipeLogicSettings recipeLogicSettings = new ConfigRecipeLogicSettings();
  @Nullable private ConfigPartSettings partSettings;
  @Nullable private Block block;
  @Nullable private Item item;
  @Nullable private BlockEntityType<?> blockEntityType;
  private Supplier<UIElement> uiTemplate = UIElement::new;
  private int machineLevel;

  public MBDMachineDefinition(ResourceLocation id, List<? extends TraitDefinition> traitDefinitions) {
    this.id = id;
    this.traitDefinitions.addAll(traitDefinitions);
  }

  public ResourceLocation id() { return id; }
  public String getDescriptionId() { return id.toLanguageKey("block"); }
  public int machineLevel() { return machineLevel; }
  public void setMachineLevel(int machineLevel) { this.machineLevel = machineLevel; }

  /** Builds this definition's machine for the block entity that holds it: a part when it has part settings. */
  public MBDMachine createMachine(IMachineBlockEntity holder) {
    return partSettings != null ? new MBDPartMachine(holder, this) : new MBDMachine(holder, this);
  }
  public List<TraitDefinition> traitDefinitions() { return traitDefinitions; }
  public ConfigRecipeLogicSettings recipeLogicSettings() { return recipeLogicSettings; }
  @Nullable public ConfigPartSettings partSettings() { return partSettings; }
  public void setPartSettings(@Nullable ConfigPartSettings partSettings) { this.partSettings = partSettings; }
  @Nullable public Block block() { return block; }
  public void setBlock(@Nullable Block block) { this.block = block; }
  @Nullable public Item item() { return item; }
  public void setItem(@Nullable Item item) { this.item = item; }
  @Nullable public BlockEntityType<?> blockEntityType() { return blockEntityType; }
  public void setBlockEntityType(@Nullable BlockEntityType<?> blockEntityType) { this.blockEntityType = blockEntityType; }
  /** The machine UI the maker laid out in the editor (a new root each time); the traits add their parts to it. */
  public Supplier<UIElement> uiTemplate() { return uiTemplate; }
  public void setUiTemplate(Supplier<UIElement> uiTemplate) { this.uiTemplate = uiTemplate; }
}
