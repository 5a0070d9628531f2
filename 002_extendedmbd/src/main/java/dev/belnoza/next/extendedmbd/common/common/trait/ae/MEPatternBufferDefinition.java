/*
 * Defines an ME pattern buffer trait. Its settings are the number of optional slots and a
 * show-MPBC flag. createTraitUITemplate builds three blocks inside a grid-laid root: a pattern
 * slot grid, a row with a custom-name text field and an optional-slot grid, and a pattern provider
 * head. initTraitUI then finds these elements by id and binds them to the MEPatternBuffer's
 * pattern inventory, optional inventory, custom name and head. Slot ids are written as prefix plus
 * index in createSlotGrid and parsed back in initTraitUI, so the prefixes on both sides must
 * match.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.ae;

import appeng.api.networking.IInWorldGridNodeHost;
import appeng.core.definitions.AEBlocks;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.slot.ItemHandlerSlot;
import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.PatternProviderHead;
import dev.belnoza.next.extendedmbd.common.common.trait.CapabilityTraits;
import dev.belnoza.next.extendedmbd.common.common.trait.METraitDefinition;
import dev.vfyjxf.taffy.style.AlignContent;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.TaffyDisplay;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class MEPatternBufferDefinition extends METraitDefinition {

    /**
     * Registered under the id "me_patter_buffer", which must stay the same string as the one
     * passed to METype.
     */
    @LDLRegister(name = "me_patter_buffer", registry = "mbd2:trait_definition_type",
            group = "trait", priority = -100, modID = "example_extendedmbd")
    public static final SimpleCapabilityTraitDefinition.Type<IInWorldGridNodeHost, Void, MEPatternBufferDefinition> TYPE =
            CapabilityTraits.METype("me_patter_buffer", MEPatternBufferDefinition::new);

    /**
     * Zero is allowed here; with zero, no optional slot grid is built.
     */
    @Configurable(name = "config.definition.trait.me.opt_slot_size")
    @ConfigNumber(range = {0, Integer.MAX_VALUE})
    private int slotOptSize = 1;

    @Configurable(name = "config.definition.trait.me.pattern_buffer.show_mpbc",
            tips = "config.definition.trait.me.pattern_buffer.show_mpbc.tooltip")
    boolean isShowMPBC = true;


    /**
     * Builds a centred column of rows with up to nine ItemSlots each. Rows get the id id +
     * "_line_" + i and slots get slotIdPrefix + index. The callback c styles each slot before it
     * is added. For example, a size of 12 gives two rows, of 9 and 3 slots, with ids prefix0 to
     * prefix11. A size of 0 gives an empty element.
     */
    private UIElement createSlotGrid(String id, int size, String slotIdPrefix,
                                     Consumer<ItemSlot> c) {
        var inventory = new UIElement();
        inventory.setId(id);
        inventory.getLayout().alignSelf(AlignItems.CENTER);
        int rows = Mth.ceil(size / 9f);
        for (int i = 0; i < rows; i++) {
            var lineGroup = new UIElement();
            lineGroup.setId(id + "_line_" + i);
            lineGroup.getLayout()
                    .flexDirection(dev.vfyjxf.taffy.style.FlexDirection.ROW);
            int rowSize = Math.min(9, size - i * 9);
            for (int j = 0; j < rowSize; j++) {
                int idx = i * 9 + j;
                var slot = new ItemSlot();
                slot.setId(slotIdPrefix + idx);
                c.accept(slot);
                lineGroup.addChild(slot);
            }
            inventory.addChild(lineGroup);
        }
        return inventory;
    }

    @Override
    public MEPatternBuffer createTrait(MBDMachine machine) {
        return new MEPatternBuffer(machine, this);
    }

    @Override
    public IGuiTexture getIcon() {
        return new ItemStackTexture(AEBlocks.PATTERN_PROVIDER.asItem());
    }

    @Override
    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    @Override
    public void createTraitUITemplate(UIElement traitRoot) {
        super.createTraitUITemplate(traitRoot);
        // The root switches to grid display with a column gap of 5 for the blocks added at the end
        // of this method.
        traitRoot.setDisplay(TaffyDisplay.GRID);
        traitRoot.getLayout().gapColumn(5);
        // The pattern overlay set here is only the starting look; initTraitUI replaces it every
        // tick based on validCountSlots.
        var lowerBlock = createSlotGrid("inventory", getSlotSize(), "patternSlot_", slot -> {
            slot.getSlotStyle().slotOverlay(MBASprites.PATTERN_OVERLAY);
        });

        var optionallyBlock = new UIElement();
        optionallyBlock.getLayout().justifyContent(AlignContent.END);
        optionallyBlock.getLayout().flexDirection(FlexDirection.ROW);
        optionallyBlock.getLayout().gapColumn(5);

        var customName = new TextField();
        // initTraitUI looks up this exact id to attach the validator and the name sync.
        customName.setId("customName");
        customName.getLayout().width(139);
        customName.getLayout().alignSelf(AlignItems.CENTER);
        customName.getTextFieldStyle().placeholder(Component.translatable("example_extendedmbd.gui.pattern_buffer.custom_name"));
        customName.getStyle().tooltips(Component.translatable("example_extendedmbd.gui.pattern_buffer.custom_name.tooltip"));

        optionallyBlock.addChild(customName);

        // With zero optional slots no grid is added, so the optSlot_ lookup in initTraitUI finds
        // nothing.
        if (getSlotOptSize() != 0) {
            var optSlotBlock = createSlotGrid("inventory_opt_slots", getSlotOptSize(), "optSlot_", slot -> {
                slot.getStyle().backgroundTexture(Sprites.RECT_SOLID);
                slot.getStyle().tooltips(Component.translatable("example_extendedmbd.gui.pattern_buffer.optional_slots"));
            });
            optionallyBlock.addChild(optSlotBlock);
        }

        // initTraitUI finds the head by the id "pp_head" and binds it to the buffer.
        var customHead = new PatternProviderHead();
        traitRoot.addChildren(lowerBlock, optionallyBlock, customHead);
    }

    public int getSlotOptSize() {
        return slotOptSize;
    }

    public boolean isShowMPBC() {
        return isShowMPBC;
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        super.initTraitUI(trait, ui);
        if (trait instanceof MEPatternBuffer buffer) {
            var patternInv = buffer.getPatternInventory();
            var optInv = buffer.getOptInventory();
            ui.selectRegex("^patternSlot_[0-9]+$", ItemSlot.class).forEach(slot -> {
                int idx = Integer.parseInt((slot.getId().replace("patternSlot_", "")));
                // Indices beyond the pattern inventory are left unbound. The placement check reads
                // validCountSlots on each attempt: with 4 valid slots, slots 4 and up reject new
                // stacks.
                if (idx < patternInv.getSlots() && idx >= 0) {
                    slot.bind(new ItemHandlerSlot(patternInv, idx)
                            .setCanPlace(stack -> idx < buffer.validCountSlots));
                    // The overlay is recomputed every tick so it follows changes to
                    // validCountSlots: enabled slots show the pattern overlay and the rest show
                    // the dark one.
                    slot.addEventListener("tick", e -> {
                        slot.slotStyle(slotStyle -> slotStyle.slotOverlay(idx < buffer.validCountSlots ?
                                MBASprites.PATTERN_OVERLAY : MBASprites.DARK_OVERLAY));
                    });
                }

            });
            ui.selectRegex("^optSlot_[0-9]+$", ItemSlot.class).forEach(slot -> {
                int idx = Integer.parseInt((slot.getId().replace("optSlot_", "")));
                if (idx < optInv.getSlots() && idx >= 0) {
                    // Optional slots are bound with no placement rule, unlike the pattern slots.
                    slot.bind(optInv, idx);
                }
            });

            ui.selectId("customName", TextField.class).findFirst().ifPresent(customName -> {
                // The validator rejects text longer than 32 characters.
                customName.setTextValidator(value -> value.length() <= 32);
                customName.setText(buffer.getCustomName());

                // The sync value starts from the field's current text and reads the field again
                // through the value provider. Values it reports go to buffer.setCustomName.
                SyncValue<String> syncValue = new SyncValue<>("patterBuffer_SyncName", String.class,
                        customName.getValue());
                syncValue.setValueProvider(customName::getValue);
                syncValue.addListener(buffer::setCustomName);
                customName.addSyncValue(syncValue);

            });

            ui.selectId("pp_head", PatternProviderHead.class).findFirst()
                    .ifPresent(pph -> pph.bind(buffer));
        }
    }
}
