/*
 * Defines and registers the depositary input bus. A trait definition type registered as
 * dep_input_bus creates these definitions, merges several item handlers into one, and exposes them
 * through the block item-handler capability. Each definition builds a BusInputDepositary trait for
 * its machine and supplies the solar depositary icon.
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

public class BusInputDepositaryDefinition extends ItemSlotCapabilityTraitDefinition {

    /**
     * The registered name and the id passed to the Type constructor are the same string,
     * dep_input_bus, and the annotation gives it priority -100.
     */
    @LDLRegister(name = "dep_input_bus", registry = "mbd2:trait_definition_type", priority = -100, modID = "example_extendedmbd")
    public static final SimpleCapabilityTraitDefinition.Type<IItemHandler, @Nullable Direction, BusInputDepositaryDefinition> TYPE = new SimpleCapabilityTraitDefinition.Type<>("dep_input_bus") {
        @Override
        public BusInputDepositaryDefinition createDefinition() {
            return new BusInputDepositaryDefinition();
        }

        @Override
        protected IItemHandler merge(List<IItemHandler> handlers) {
            // When several handlers are exposed at once, they are wrapped in one ItemHandlerList
            // in list order, so callers see a single combined handler.
            return new ItemHandlerList(handlers.toArray(IItemHandler[]::new));
        }

        // Handlers are offered to neighbours through the NeoForge block item-handler capability,
        // keyed by an optional side.
        protected BlockCapability<IItemHandler, @Nullable Direction> getCapability() {
            return Capabilities.ItemHandler.BLOCK;
        }
    };

    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    public IGuiTexture getIcon() {
        return MBASprites.SOLAR_DEPOSITARY;
    }

    @Override
    public BusInputDepositary createTrait(MBDMachine machine) {
        return new BusInputDepositary(machine, this);
    }
}
