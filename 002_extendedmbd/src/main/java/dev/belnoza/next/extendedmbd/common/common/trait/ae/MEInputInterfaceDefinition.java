/*
 * Sets up the configurable definition for an ME input interface trait. It registers the trait
 * type, holds per-slot limits for items, fluids and chemicals, and creates MEInputInterface traits
 * bound to itself. createTraitUITemplate builds an editor template from an InputInterfaceInv sized
 * by the slot count and the three limits, with an amount widget and a left panel beside it.
 * initTraitUI later finds the inventory widgets by the id "inventory_interface_input" and binds
 * them to a live trait.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import appeng.api.networking.IInWorldGridNodeHost;
import appeng.core.definitions.AEBlocks;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.widget.AmountSet;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.InputInterfaceInventoryWidget;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.InputInterfaceLeftPart;
import dev.belnoza.next.extendedmbd.common.common.trait.CapabilityTraits;
import dev.belnoza.next.extendedmbd.common.common.trait.METraitDefinition;
import dev.belnoza.next.extendedmbd.common.inventory.InputInterfaceInv;

public class MEInputInterfaceDefinition extends METraitDefinition {
    /**
     * The type is built through CapabilityTraits.METype under the same name as the registration,
     * and the constructor reference lets it create new definitions of this class.
     */
    @LDLRegister(name = "interface_input", modID = "example_extendedmbd", group = "trait",
            registry = "mbd2:trait_definition_type", priority = -100)
    public static final SimpleCapabilityTraitDefinition.Type<IInWorldGridNodeHost, Void, MEInputInterfaceDefinition> TYPE = CapabilityTraits.METype("interface_input", MEInputInterfaceDefinition::new);
    /**
     * The limits are stored as long, but items and fluids are capped at Integer.MAX_VALUE while
     * chemicals may go up to Long.MAX_VALUE. The defaults are 64 items, 16000 fluid and 16000
     * chemical.
     */
    @Configurable(name = "config.definition.trait.me.limit.item", tips = "config.definition.trait.me.limit.tooltip")
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private long itemFakeSlotLimit = 64;
    @Configurable(name = "config.definition.trait.me.limit.fluid", tips = "config.definition.trait.me.limit.tooltip")
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private long fluidFakeSlotLimit = 16_000;
    @Configurable(name = "config.definition.trait.me.limit.chemical", tips = "config.definition.trait.me.limit.tooltip")
    @ConfigNumber(range = {1, Long.MAX_VALUE})
    private long chemicalFakeSlotLimit = 16_000;

    public long getFluidFakeSlotLimit() {
        return fluidFakeSlotLimit;
    }

    public IGuiTexture getIcon() {
        return new ItemStackTexture(AEBlocks.INTERFACE.asItem());
    }

    public long getItemFakeSlotLimit() {
        return itemFakeSlotLimit;
    }

    @Override
    public MEInputInterface createTrait(MBDMachine machine){
        return new MEInputInterface(machine, this);
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        super.initTraitUI(trait, ui);
        // Only MEInputInterface traits get their widgets bound here; any other trait gets just the
        // parent's UI setup.
        if (trait instanceof MEInputInterface inputInterface) {
            ui.selectRegex("inventory_interface_input", InputInterfaceInventoryWidget.class).forEach(widget -> {
                widget.bind(inputInterface);
                // Binding sets each matched widget to non-stocking mode.
                widget.setStocking(false);
                // This call sits inside the forEach, so it runs once for each matched widget.
                InputInterfaceLeftPart.bind(inputInterface, ui);
            });
        }
    }

    @Override
    public void createTraitUITemplate(UIElement container) {
        super.createTraitUITemplate(container);

        // This handler only backs the template, and it takes whatever limit values the definition
        // holds when the template is built.
        var handler = new InputInterfaceInv(getSlotSize(), getItemFakeSlotLimit(), getFluidFakeSlotLimit(), getChemicalFakeSlotLimit());
        // The widget's stocking mode comes from the fresh handler, not from a trait.
        var widget = new InputInterfaceInventoryWidget(handler,handler.isStocking());

        var amountSet = new AmountSet();
        // The same AmountSet is attached to the widget and also added to the container as a
        // sibling.
        widget.setAmountSet(amountSet);
        var additional = new InputInterfaceLeftPart();

        container.addChildren(widget, amountSet, additional);
    }

    public long getChemicalFakeSlotLimit() {
        return chemicalFakeSlotLimit;
    }

    public TraitDefinitionType<?> type() {
        return TYPE;
    }
}
