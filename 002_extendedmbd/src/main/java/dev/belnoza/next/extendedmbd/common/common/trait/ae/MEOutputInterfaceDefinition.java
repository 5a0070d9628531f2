/*
 * Defines an ME output interface trait. It holds limits for items, fluids and chemicals, lays out
 * generic stack slots in rows of nine, and creates the MEOutputInterface that owns the inventory
 * shown in those slots. createTraitUITemplate names each slot "genericSlot_<index>". initTraitUI
 * later finds those slots by id, parses the index back, and binds each slot to the matching entry
 * of the trait's interface inventory. The binding only carries values toward the slot: its local
 * setter does nothing and its client-to-server strategy is NONE.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.stacks.GenericStack;
import appeng.core.definitions.AEBlocks;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SimpleBinding;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.GenericStackSlot;
import dev.belnoza.next.extendedmbd.common.common.trait.CapabilityTraits;
import dev.belnoza.next.extendedmbd.common.common.trait.METraitDefinition;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import net.minecraft.util.Mth;

public class MEOutputInterfaceDefinition extends METraitDefinition {
    /**
     * Registered in the mbd2 trait definition type registry under "interface_output"; the
     * constructor reference lets the type build new definitions.
     */
    @LDLRegister(name = "interface_output", registry = "mbd2:trait_definition_type",
            group = "trait", priority = -100, modID = "example_extendedmbd")
    public static final SimpleCapabilityTraitDefinition.Type<IInWorldGridNodeHost, Void, MEOutputInterfaceDefinition> TYPE =
            CapabilityTraits.METype("interface_output", MEOutputInterfaceDefinition::new);

    /**
     * Exposed through getItemLimit; the configurator keeps it between 1 and Integer.MAX_VALUE, so
     * it is never zero or negative.
     */
    @Configurable(name = "config.definition.trait.me.limit.item",
            tips = "config.definition.trait.me.limit.tooltip")
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private int itemLimit = 64;
    /**
     * Exposed through getFluidLimit, with the same lower bound of 1.
     */
    @Configurable(name = "config.definition.trait.me.limit.fluid",
            tips = "config.definition.trait.me.limit.tooltip")
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private int fluidLimit = 16000;
    /**
     * This limit is a long, unlike the item and fluid limits, so its range runs up to
     * Long.MAX_VALUE.
     */
    @Configurable(name = "config.definition.trait.me.limit.chemical",
            tips = "config.definition.trait.me.limit.tooltip")
    @ConfigNumber(range = {1, Long.MAX_VALUE})
    private long chemicalLimit = 16_000;

    public long getChemicalLimit() {
        return chemicalLimit;
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        super.initTraitUI(trait, ui);
        if (trait instanceof MEOutputInterface outputInterface) {
            // The bindings below read this array by index whenever they fetch a value.
            var stacks = outputInterface.interfaceInventory.getInventory();

            // The regex admits only digit suffixes, so parseInt receives a plain number; the ids
            // come from createTraitUITemplate.
            ui.selectRegex("^genericSlot_[0-9]+$", GenericStackSlot.class).forEach(slot -> {
                int idx = Integer.parseInt((slot.getId().replace("genericSlot_", "")));
                // Skips any slot whose index falls outside the inventory array. For example, a
                // template with 20 slots over a 18-entry array leaves slots 18 and 19 unbound.
                if (idx < stacks.length && idx >= 0) {
                    // binding
                    SimpleBinding<GenericStack> binding = DataBindingBuilder.create(
                            () -> stacks[idx],
                            value -> {
                            }).c2sStrategy(SyncStrategy.NONE).remoteSetter(value -> {
                        // A value arriving from the remote side is written straight into the slot.
                        slot.setValue(value, false);
                    }).type(GenericStack.class).build();
                    slot.bind(binding);
                    // The overlay is recomputed every tick because validCountSlots can change
                    // while the UI is open. With validCountSlots of 5, slots 0 to 4 show no
                    // overlay and slot 5 onward shows the dark overlay.
                    slot.addEventListener("tick", e -> {
                        slot.slotStyle(slotStyle -> slotStyle.slotOverlay(idx < outputInterface.validCountSlots ? null : MBASprites.DARK_OVERLAY));
                    });
                }

            });
        }
    }

    public int getFluidLimit() {
        return fluidLimit;
    }

    @Override
    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    @Override
    public void createTraitUITemplate(UIElement traitRoot) {
        super.createTraitUITemplate(traitRoot);
        // Rows of nine, rounded up: a slot size of 20 gives ceil(2.22) = 3 rows, and a size of 0
        // gives no rows.
        int rows = Mth.ceil(getSlotSize() / 9f);

        var inventory = new UIElement();
        inventory.setId("inventory_interface_output");
        inventory.getLayout().alignSelf(AlignItems.CENTER);
        for (int i = 0; i < rows; i++) {
            var lineGroup = new UIElement();
            lineGroup.setId("lineConfigGroup_" + i);
            lineGroup.getLayout()
                    .flexDirection(dev.vfyjxf.taffy.style.FlexDirection.ROW);
            // The last row holds only the remainder. For 20 slots, the rows hold 9, 9 and 20 - 18
            // = 2 slots.
            int rowSize = Math.min(9, getSlotSize() - i * 9);
            for (int j = 0; j < rowSize; j++) {
                int idx = i * 9 + j;
                var slot = new GenericStackSlot();
                // This id format must stay in step with the regex and prefix stripping in
                // initTraitUI.
                slot.setId("genericSlot_" + idx);
                lineGroup.addChild(slot);
            }
            inventory.addChild(lineGroup);
        }
        traitRoot.addChild(inventory);
    }

    @Override
    public MEOutputInterface createTrait(MBDMachine machine) {
        return new MEOutputInterface(machine, this);
    }

    public int getItemLimit() {
        return itemLimit;
    }

    @Override
    public IGuiTexture getIcon() {
        // The editor icon is the AE2 interface block item.
        return new ItemStackTexture(AEBlocks.INTERFACE.asItem());
    }


}
