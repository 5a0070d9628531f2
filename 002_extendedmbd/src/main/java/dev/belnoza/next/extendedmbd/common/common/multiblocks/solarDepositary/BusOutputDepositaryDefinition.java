/*
 * Defines and registers the depositary output bus in the same way as the input bus. The
 * dep_output_bus type creates definitions, merges several item handlers into one ItemHandlerList,
 * and exposes them through the block item-handler capability. Each definition creates a
 * BusOutputDepositary trait and supplies the solar depositary icon.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;
import com.lowdragmc.mbd2.common.trait.item.ItemHandlerList;
import com.lowdragmc.mbd2.common.trait.item.ItemSlotCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

import java.util.List;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class BusOutputDepositaryDefinition extends ItemSlotCapabilityTraitDefinition {
    /**
     * The registered name matches the id passed to the Type constructor, dep_output_bus, with
     * priority -100.
     */
    @LDLRegister(name = "dep_output_bus", registry = "mbd2:trait_definition_type", priority = -100, modID = "example_extendedmbd")
    public static final SimpleCapabilityTraitDefinition.Type<IItemHandler, @Nullable Direction, BusOutputDepositaryDefinition> TYPE = new SimpleCapabilityTraitDefinition.Type<>("dep_output_bus") {
        @Override
        public BusOutputDepositaryDefinition createDefinition() { return new BusOutputDepositaryDefinition(); }
        @Override
        protected IItemHandler merge(List<IItemHandler> handlers) { return new ItemHandlerList(handlers.toArray(IItemHandler[]::new)); }
        protected BlockCapability<IItemHandler, @Nullable Direction> getCapability() { return Capabilities.ItemHandler.BLOCK; }
    };

    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    public IGuiTexture getIcon() {
        return MBASprites.SOLAR_DEPOSITARY;
    }

    @Override
    public BusOutputDepositary createTrait(MBDMachine machine) {
        return new BusOutputDepositary(machine, this);
    }
}
