/*
 * Defines and registers the "upgrade_chemical_tank" trait type, a chemical tank definition with an
 * extra toggle for upgrade support. The type exposes Mekanism's block chemical capability and
 * combines several handlers into one ChemicalHandlerList. The definition builds the upgrade UI
 * before the parent's tank UI and creates UpgradeChemicalTank instances. When the UI is
 * initialised for such a trait, each chemical slot is kept showing the trait's upgraded capacity.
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
import com.lowdragmc.mbd2.integration.mekanism.ChemicalSlot;
import com.lowdragmc.mbd2.integration.mekanism.trait.chemical.ChemicalHandlerList;
import com.lowdragmc.mbd2.integration.mekanism.trait.chemical.ChemicalTankCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.common.trait.UpgradeDefinition;

import java.util.List;

import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.Capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public class UpgradeChemicalTankDefinition extends ChemicalTankCapabilityTraitDefinition {

    @LDLRegister(name = "upgrade_chemical_tank", modID = "example_extendedmbd", registry = "mbd2:trait_definition_type", group = "trait", priority = -100)
    public static final SimpleCapabilityTraitDefinition.Type<IChemicalHandler, @Nullable Direction, UpgradeChemicalTankDefinition> TYPE
            = new SimpleCapabilityTraitDefinition.Type<>("upgrade_chemical_tank", "trait") {
        @Override
        protected IChemicalHandler merge(List<IChemicalHandler> iChemicalHandlers) {
            // When several traits of this type are present, their handlers are exposed through one
            // combined list handler.
            return new ChemicalHandlerList(iChemicalHandlers.toArray(IChemicalHandler[]::new));
        }

        @Override
        public UpgradeChemicalTankDefinition createDefinition() {
            return new UpgradeChemicalTankDefinition();
        }

        protected BlockCapability<IChemicalHandler, @Nullable Direction> getCapability() {
            // The capability queried on the block, with a possibly null side.
            return Capabilities.CHEMICAL.block();
        }
    };

    @Configurable(name = "config.definition.trait.toggle_upgrade", tips = "config.definition.trait.toggle_upgrade.tooltip")
    boolean isUpgrade = false;

    public boolean isUpgrade() {
        return isUpgrade;
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        // The upgrade UI is set up first and the standard tank UI second.
        UpgradeDefinition.initTraitUIStatic(trait, ui);
        super.initTraitUI(trait, ui);

        // The capacity sync below needs the trait's valid capacity, so it is attached only when
        // the trait is an UpgradeChemicalTank.
        if (!(trait instanceof UpgradeChemicalTank upgradeTank)) return;

        // Keep the slot capacity shown in the UI in line with the upgraded tank capacity
        String uiId = this.uiId();
        // Matches the tank's slot ids: the trait's uiId, an underscore and digits, such as
        // "tank_0" or "tank_12" for a uiId of "tank".
        ui.selectRegex("^%s_[0-9]+$".formatted(uiId), ChemicalSlot.class).forEach(slot -> {
            slot.addEventListener("tick", evt -> {
                // Checked on every UI tick. Slots showing capacity 0 are left alone, and the
                // capacity is written only when it differs, for example 16000 shown against 32000
                // valid.
                if (slot.getCapacity() > 0L && slot.getCapacity() != upgradeTank.getValidCapacityChemical()) {
                    slot.setCapacity(upgradeTank.getValidCapacityChemical());
                }
            });
        });
    }

    @Override
    public void createTraitUITemplate(UIElement uiElement) {
        UpgradeDefinition.createTraitUITemplateStatic(uiElement, this.isUpgrade());
        super.createTraitUITemplate(uiElement);
    }

    @Override
    public UpgradeChemicalTank createTrait(MBDMachine machine) {
        return new UpgradeChemicalTank(machine, this);
    }

    /**
     * Links this definition back to its registered type.
     */
    public TraitDefinitionType<?> type() {
        return TYPE;
    }
}
