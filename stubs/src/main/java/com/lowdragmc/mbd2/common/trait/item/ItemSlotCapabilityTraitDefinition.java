// Stand-in for Multiblocked2's ItemSlotCapabilityTraitDefinition: settings of an item slot trait (slot count and limit).
package com.lowdragmc.mbd2.common.trait.item;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.items.IItemHandler;
import org.jetbrains.annotations.Nullable;

public abstract class ItemSlotCapabilityTraitDefinition extends SimpleCapabilityTraitDefinition<IItemHandler, @Nullable Direction> {
  @Configurable private int slotSize = 1;
  @Configurable private int slotLimit = 64;

  public int getSlotSize() { return slotSize; }
  public void setSlotSize(int slotSize) { this.slotSize = slotSize; }
  public int getSlotLimit() { return slotLimit; }
  public void setSlotLimit(int slotLimit) { this.slotLimit = slotLimit; }

  @Override public ItemSlotCapabilityTrait createTrait(MBDMachine machine) { return new ItemSlotCapabilityTrait(machine, this); }
}
