/*
 * Defines and registers the "upgrade_fluid_tank" trait type, a fluid tank definition with an extra
 * toggle for upgrade support. The type exposes NeoForge's block fluid-handler capability and
 * combines several handlers into one FluidHandlerList. The definition adds the upgrade UI ahead of
 * the parent's tank UI and creates UpgradeFluidTank instances.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.upgrade;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;
import com.lowdragmc.mbd2.common.trait.fluid.FluidHandlerList;
import com.lowdragmc.mbd2.common.trait.fluid.FluidTankCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.common.trait.UpgradeDefinition;

import java.util.List;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

public class UpgradeFluidTankDefinition extends FluidTankCapabilityTraitDefinition {
    @LDLRegister(name = "upgrade_fluid_tank", modID = "example_extendedmbd", registry = "mbd2:trait_definition_type", group = "trait", priority = -100)
    public static final SimpleCapabilityTraitDefinition.Type<IFluidHandler, @Nullable Direction, UpgradeFluidTankDefinition> TYPE
            = new SimpleCapabilityTraitDefinition.Type<>("upgrade_fluid_tank", "trait") {

        protected BlockCapability<IFluidHandler, @Nullable Direction> getCapability() {
            // The capability queried on the block, with a possibly null side.
            return Capabilities.FluidHandler.BLOCK;
        }

        @Override
        protected IFluidHandler merge(List<IFluidHandler> iFluidHandlers) {
            // When several traits of this type are present, their handlers are exposed through one
            // combined list handler.
            return new FluidHandlerList(iFluidHandlers.toArray(IFluidHandler[]::new));
        }

        @Override
        public UpgradeFluidTankDefinition createDefinition() {
            return new UpgradeFluidTankDefinition();
        }
    };
    @Configurable(name = "config.definition.trait.toggle_upgrade", tips = "config.definition.trait.toggle_upgrade.tooltip")
    boolean isUpgrade = false;

    @Override
    public void createTraitUITemplate(UIElement uiElement) {
        // The upgrade template is built first and the standard tank template second; the toggle is
        // passed along with it.
        UpgradeDefinition.createTraitUITemplateStatic(uiElement, this.isUpgrade());
        super.createTraitUITemplate(uiElement);
    }

    public boolean isUpgrade() {
        return isUpgrade;
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        // Only the shared upgrade UI and the parent's tank UI are set up here; no per-slot
        // capacity sync is added.
        UpgradeDefinition.initTraitUIStatic(trait, ui);
        super.initTraitUI(trait, ui);
    }

    @Override
    public UpgradeFluidTank createTrait(MBDMachine machine) {
        // Each machine gets its own trait bound to this definition.
        return new UpgradeFluidTank(machine, this);
    }

    public TraitDefinitionType<?> type() {
        return TYPE;
    }
}
