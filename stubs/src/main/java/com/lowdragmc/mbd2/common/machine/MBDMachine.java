// Stand-in for Multiblocked2's MBDMachine: a machine that holds its traits (built from its definition), ticks them and runs recipes through their handlers.
package com.lowdragmc.mbd2.common.machine;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import com.lowdragmc.mbd2.common.machine.definition.config.event.MachineUIEvent;
import com.lowdragmc.mbd2.common.machine.definition.config.event.MachineUseItemOnEvent;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class MBDMachine implements IMachine {
  private final IMachineBlockEntity machineHolder;
  private final MBDMachineDefinition definition;
  private final List<ITrait> additionalTraits = new ArrayList<>();
  private final RecipeLogic recipeLogic;
  private final CompoundTag customData = new CompoundTag();
  @Nullable private Component customName;
  private long offsetTimer;
  private boolean dirty;
  private boolean inValid;

  public MBDMachine(IMachineBlockEntity machineHolder, MBDMachineDefinition definition) {
    this.machineHolder = machineHolder;
    this.definition = definition;
    this.recipeLogic = new RecipeLogic(this);
    // Each trait is added as soon as it is built, so later traits can see the earlier ones.
    for (TraitDefinition traitDefinition : definition.traitDefinitions()) additionalTraits.add(traitDefinition.createTrait(this));
  }

  @Override public IMachineBlockEntity getHolder() { return machineHolder; }
  public IMachineBlockEntity getMachineHolder() { return machineHolder; }
  public MBDMachineDefinition getDefinition() { return definition; }
  public int getMachineLevel() { return definition.machineLevel(); }
  public List<ITrait> getAdditionalTraits() { return additionalTraits; }
  public RecipeLogic getRecipeLogic() { return recipeLogic; }
  public CompoundTag getCustomData() { return customData; }
  public long getOffsetTimer() { return offsetTimer; }
  @Override public Level getLevel() { return machineHolder.getLevel(); }
  @Override public BlockPos getPos() { return machineHolder.getBlockPos(); }
  public BlockState getBlockState() { return getLevel().getBlockState(getPos()); }
  public boolean isRemote() { return getLevel() != null && getLevel().isClientSide; }
  public boolean isInValid() { return inValid; }
  public ItemStack getDropItem() { return new ItemStack(definition.item()); }
  @Nullable public Component getCustomName() { return customName; }
  public void setCustomName(@Nullable Component customName) { this.customName = customName; }
  public void markDirty() { dirty = true; }
  public boolean isDirty() { return dirty; }

  public void serverTick() {
    offsetTimer++;
    for (ITrait trait : additionalTraits) trait.serverTick();
    recipeLogic.serverTick();
  }

  public void clientTick() { for (ITrait trait : additionalTraits) trait.clientTick(); }

  public void onLoad() { for (ITrait trait : additionalTraits) trait.onMachineLoad(); }

  public void onUnload() { for (ITrait trait : additionalTraits) trait.onChunkUnloaded(); }

  public void onRemoved() {
    inValid = true;
    for (ITrait trait : additionalTraits) trait.onMachineRemoved();
  }

  public void onDrops(@Nullable Entity entity, List<ItemStack> drops) { for (ITrait trait : additionalTraits) trait.onMachineDrop(entity, drops); }

  public void notifyRecipeStatusChanged(RecipeLogic.Status oldStatus, RecipeLogic.Status newStatus) {}

  /** Calls the named method on the clients tracking this machine: in the one-process game, on this machine's copy in the client's level, if there is one. */
  protected void rpcToTracking(String funcName, Object... args) {
    Level client = Minecraft.getInstance().level;
    if (client == null || !(IMachine.ofMachine(client, getPos()).orElse(null) instanceof MBDMachine copy)) return;
    for (Method method : copy.getClass().getMethods()) {
      if (!method.getName().equals(funcName) || method.getParameterCount() != args.length) continue;
      try {
        method.invoke(copy, args);
        return;
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("RPC " + funcName + " failed", e);
      }
    }
  }

  /**
   * A player opens the machine UI: built from the definition's UI template and the traits (MachineUIEvent on the server side), then
   * the client's build of it (the same UI in the one-process game: its MachineUIEvent is posted as the client) shown in a screen.
   */
  public ModularUI openUI(Player player) {
    UI ui = createMachineUI(definition.uiTemplate().get());
    boolean remote = LDLib2.remote;
    LDLib2.remote = true;
    try {
      NeoForge.EVENT_BUS.post(new MachineUIEvent(this, ui));
      ModularUI modularUI = ModularUI.of(ui, player);
      Minecraft.getInstance().setScreen(new ModularUIScreen(modularUI, Component.translatable(definition.getDescriptionId())));
      return modularUI;
    } finally {
      LDLib2.remote = remote;
    }
  }

  /** Builds the machine UI on the root: the traits' templates, then their bindings, then MachineUIEvent on the game bus. */
  public UI createMachineUI(UIElement root) {
    for (ITrait trait : additionalTraits) trait.getDefinition().createTraitUITemplate(root);
    UI ui = UI.of(root);
    bindMachineUI(ui);
    NeoForge.EVENT_BUS.post(new MachineUIEvent(this, ui));
    return ui;
  }

  /** Binds the traits' parts of the machine UI. */
  protected void bindMachineUI(UI ui) {
    for (ITrait trait : additionalTraits) trait.getDefinition().initTraitUI(trait, ui);
  }

  /** A player uses the held item on the machine: MachineUseItemOnEvent on the game bus decides, passing by default. */
  public ItemInteractionResult onUseWithItem(Player player, InteractionHand hand) {
    var event = NeoForge.EVENT_BUS.post(new MachineUseItemOnEvent(this, player, hand));
    return event.getItemInteractionResult() == null ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION : event.getItemInteractionResult();
  }
}
