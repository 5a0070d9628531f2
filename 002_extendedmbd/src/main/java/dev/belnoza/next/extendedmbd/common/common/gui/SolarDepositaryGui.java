/*
 * Builds a solar-depositary screen with a 4×9 grid of panel slots, a header strip holding sort and
 * unload buttons, and a generation readout, then connects them to a ControllerDepositary in bind.
 * The controller's panel inventory arrives as a synced CompoundTag. On the client it is decoded
 * into sortingPanelsInventory, ordered by sortingPanels and spread over the slots by
 * replacePanels. Clicking a filled slot records it in selectedSlot. The unload buttons then
 * serialize that panel and send it over RPC, and the handler empties it through the controller's
 * output bus and triggers a re-sort. Slots and buttons are looked up by the string ids set in the
 * initializer, so those ids must match the lookups in bind and replacePanels.
 */
package dev.belnoza.next.extendedmbd.common.common.gui;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.Style;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.BindableValue;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Toggle;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.Property;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.MCSprites;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.gui.util.DrawerHelper;
import com.lowdragmc.lowdraglib2.gui.util.TextFormattingUtil;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.client.utils.MBClientUtils;
import dev.belnoza.next.extendedmbd.common.api.SDSortingType;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.AnimationBackground;
import dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary.ControllerDepositary;
import dev.belnoza.next.extendedmbd.common.inventory.PanelInventory;
import dev.belnoza.next.extendedmbd.common.inventory.PanelInventory.Panel;
import dev.belnoza.next.extendedmbd.common.utils.NumberFormatter;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.TaffyPosition;
import dev.vladzalupich.energy.SolarPanel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.appliedenergistics.yoga.YogaOverflow;
import org.jetbrains.annotations.NotNull;

@LDLRegister(name = "solar-depositary-gui", group = "only_registry", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class SolarDepositaryGui extends UIElement {
    /**
     * Starts as an empty tag so loadPanels has input before any sync; bind's remote setter
     * replaces it with the synced value.
     */
    Supplier<CompoundTag> supplierPanels = CompoundTag::new;
    /**
     * The single slot drawn with a frame and used by both unload buttons; null when nothing is
     * selected.
     */
    PanelSlot selectedSlot = null;
    /**
     * Panels in display order, 36 nulls until the first load; after sortingPanels it holds only
     * non-null panels and can be shorter than 36.
     */
    PanelInventory.Panel[] sortingPanelsInventory = new PanelInventory.Panel[36];
    {
        // The ids given in this initializer are the keys later passed to selectId; every lookup
        // uses ifPresent, so a renamed id quietly drops its wiring instead of failing.
        setId("solar_depositary");
        UIElement inventory = new UIElement();
        inventory.setId("sd_inventory");
        inventory.getLayout().paddingAll(5);
        for (int i = 0; i < 4; i++) {
            UIElement row = new UIElement();
            row.setId("sd_row_inventory_"+i);
            row.getLayout().flexDirection(FlexDirection.ROW);
            for (int j = 0; j < 9; j++) {
                PanelSlot slot = new PanelSlot();
                // Row-major index: row 2, column 4 gives slot 22, the same order in which
                // replacePanels fills slots from the sorted array.
                int index = i*9 + j;
                slot.setId("sd_slot_inventory_"+index);
                slot.getStyle().background(Sprites.RECT_SOLID);
                slot.getLayout().width(18).height(18);
                row.addChild(slot);
            }
            inventory.addChild(row);
        }
        UIElement headGui = new UIElement();
        headGui.setId("sd_head_gui");
        // Absolute position with top -27 puts the strip above the element's own box, and hidden
        // overflow clips the animated background to 154×22.
        headGui.getLayout().overflow(YogaOverflow.HIDDEN).top(-27).positionType(TaffyPosition.ABSOLUTE).width(154).height(22).maxHeight(22).alignSelf(AlignItems.CENTER);

        AnimationBackground.AnimationHorizontalBackground animationBG = new AnimationBackground.AnimationHorizontalBackground(154,22);
        animationBG.getLayout().top(2);

        UIElement dropButtons = new UIElement();
        dropButtons.setId("sd_upload_buttons");
        // Starting at 115, two 16-wide buttons with a gap of 2 end at 149, inside the 154-wide
        // strip.
        dropButtons.getLayout().positionType(TaffyPosition.ABSOLUTE).left(115).top(5).gapColumn(2).flexDirection(FlexDirection.ROW);


        Button buttonOne = new Button();
        buttonOne.setId("sd_upload_button_one");
        buttonOne.getLayout().width(16).height(16);
        buttonOne.getButtonStyle().baseTexture(Sprites.RECT).hoverTexture(Sprites.RECT_LIGHT).pressedTexture(Sprites.RECT_DARK);
        buttonOne.getStyle().overlay(MBASprites.SD_UNLOAD_ONE);
        buttonOne.getStyle().tooltips(Component.translatable("example_extendedmbd.gui.sd.output.one"));
        buttonOne.noText();


        Button buttonAll = new Button();
        buttonAll.setId("sd_upload_button_all");
        buttonAll.getLayout().width(16).height(16);
        buttonAll.getButtonStyle().baseTexture(Sprites.RECT).hoverTexture(Sprites.RECT_LIGHT).pressedTexture(Sprites.RECT_DARK);
        buttonAll.getStyle().overlay(MBASprites.SD_UNLOAD_ALL);
        buttonAll.getStyle().tooltips(Component.translatable("example_extendedmbd.gui.sd.output.max"));
        buttonAll.noText();

        dropButtons.addChildren(buttonOne, buttonAll);

        UIElement otherButtons = new UIElement();
        otherButtons.setId("sd_other_buttons");
        otherButtons.getLayout().positionType(TaffyPosition.ABSOLUTE).left(5).top(5).gapColumn(2).flexDirection(FlexDirection.ROW);

        Button sortingButton = new Button();
        sortingButton.setId("sd_sorting_types");
        sortingButton.getLayout().width(16).height(16);
        // Only the initial icon; the tick listener in bind overwrites it with the controller's
        // current sort type texture and tooltip.
        sortingButton.getStyle().overlay(MBASprites.SD_SORTING_ALPHABET);
        sortingButton.getButtonStyle().baseTexture(Sprites.RECT).hoverTexture(Sprites.RECT_LIGHT).pressedTexture(Sprites.RECT_DARK);
        sortingButton.noText();

        Toggle reverseSortingButton = new Toggle();
        reverseSortingButton.setId("sd_reverse_sorting");
        reverseSortingButton.getLayout().height(16).paddingAll(0);
        reverseSortingButton.getToggleStyle().markTexture(Sprites.RECT_DARK);
        reverseSortingButton.toggleButton.getButtonStyle().baseTexture(Sprites.RECT).hoverTexture(Sprites.RECT_LIGHT).pressedTexture(Sprites.RECT_DARK);
        reverseSortingButton.toggleButton.getStyle().overlay(MBASprites.SD_REVERSED);
        // Initial tooltip ends with the red "off" label; bind's tick listener rebuilds it every
        // tick from the toggle state.
        reverseSortingButton.getStyle().tooltips(Component.translatable("example_extendedmbd.gui.sd.sorting.reversed"), (Component.translatable("example_extendedmbd.gui.sd.sorting.reversed.desc").append(Component.literal("Выключено").withStyle(ChatFormatting.RED))));
        reverseSortingButton.noText();
        otherButtons.addChildren(sortingButton, reverseSortingButton);

        headGui.addChildren(animationBG, dropButtons, otherButtons);

        TextElement energyText = new TextElement();
        energyText.setId("sd_energy_text");
        energyText.getTextStyle().textAlignVertical(Vertical.CENTER);
        energyText.getLayout().height(12).paddingLeft(6).top(-1);
        // Placeholder text until the energy binding in bind delivers its first string.
        energyText.setText("Генерация: ? RF/t");

        addChildren(inventory, headGui, energyText);
    }

    /**
     * Puts panel i into slot sd_slot_inventory_i, giving each filled slot a callback that clears
     * the old selection before recording the new one. The selection is cleared up front because
     * the previously selected slot may now show a different panel.
     */
    private void replacePanels() {
        clearSelectedPanel();
        int index = 0;
        for (Panel panel : sortingPanelsInventory) {
            selectId("sd_slot_inventory_"+index, PanelSlot.class).findFirst().ifPresent(slot ->
                    slot.bindPanel(panel, (e)-> {
                        clearSelectedPanel();
                        setSelectedSlot(e);
            }, this));
            index++;
        }
        // Remaining slots are left empty
        if (index <= 35) {
            // The sorted array has no nulls, so with 30 panels slots 30 to 35 get null and a no-op
            // callback, erasing panels left from an earlier, longer layout.
            for (int i = index; i < 36; i++) {
                selectId("sd_slot_inventory_"+i, PanelSlot.class).findFirst().ifPresent(slot ->
                        slot.bindPanel(null, (e)->{}, this));
            }
        }
    }


    public void bind(ControllerDepositary controller) {
        // Re-sorts by the type looked up from the id and by the given reverse flag; the unload
        // handlers below send it after panels leave the inventory.
        RPCEmitter sortStable = addRPCEvent(RPCEventBuilder.simple(String.class, Boolean.class, (id, b) -> {
            sortingPanels(SDSortingType.getValue(id), b);
        }));
        selectId("sd_sorting_types", Button.class).findFirst().ifPresent(btn -> {
            // Refreshes on every tick, so the icon and tooltip follow the controller's sort type
            // whichever side changed it.
            btn.addEventListener("tick", e-> btn.style(sty -> {
                sty.overlay(controller.getSortingType().getTexture());
                sty.tooltips(controller.getSortingType().getTooltip());
            }));
            // The server advances the stored type, while the client click below sorts at once by
            // next(), the same type the server is moving to.
            btn.setOnServerClick(e -> {
                controller.setSortingType(controller.getSortingType().next());
            });
            btn.setOnClick(e->{
                sortingPanels(controller.getSortingType().next(), controller.isReversedSorting());
            });
        });

        selectId("sd_reverse_sorting", Toggle.class).findFirst().ifPresent(toggle -> {
            toggle.addEventListener("tick", e-> {
                toggle.style(sty-> {
                    boolean on = toggle.isOn();
                    var text =Component.literal(on ? "Включено" : "Выключено").withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED);
                    sty.tooltips(Component.translatable("example_extendedmbd.gui.sd.sorting.reversed"), (Component.translatable("example_extendedmbd.gui.sd.sorting.reversed.desc").append(text)));
                });
            });
            // Set before the change listener is attached, so loading the saved flag neither writes
            // it back nor starts a sort.
            toggle.setOn(controller.isReversedSorting());
            // Runs on whichever side sees the change; only the client holds the decoded panel
            // array, so only the client re-sorts.
            toggle.setOnToggleChanged(o -> {
                controller.setReversedSorting(o);
                if (LDLib2.isClient()) {
                    sortingPanels(controller.getSortingType(), o);
                }
            });
        });

        selectId("sd_upload_button_one", Button.class).findFirst().ifPresent(btn -> {
            // Decodes the panel stored under "panel" and unloads it through the output bus.
            // Without an output bus nothing is unloaded and no re-sort message goes out.
            var sendPanel = btn.addRPCEvent(RPCEventBuilder.simple(CompoundTag.class, (e) -> {
                if (controller.getOutputBus() != null) {
                    controller.getOutputBus().unloadPanel(Panel.load(e.getCompound("panel")));
                    sortStable.send(controller.getSortingType().getId(),controller.isReversedSorting());
                }
            }));
            // Sends a serialized copy of the selected panel rather than a slot index, then clears
            // the selection so the frame disappears; with no selection nothing is sent.
            btn.setOnClick(e -> {
                if (selectedSlot != null) {
                    CompoundTag compound = new CompoundTag();
                    compound.put("panel", Panel.save(selectedSlot.panel));
                    sendPanel.send(compound);
                    clearSelectedPanel();
                }
            });
        });

        selectId("sd_upload_button_all", Button.class).findFirst().ifPresent(btn -> {
            // Same flow as the single-unload button, but passes the decoded panel to unloadPanels.
            var sendPanel = btn.addRPCEvent(RPCEventBuilder.simple(CompoundTag.class, (e) -> {
                if (controller.getOutputBus() != null) {
                    controller.getOutputBus().unloadPanels(Panel.load(e.getCompound("panel")));
                    sortStable.send(controller.getSortingType().getId(),controller.isReversedSorting());
                }
            }));
            btn.setOnClick(e -> {
                if (selectedSlot != null) {
                    CompoundTag compound = new CompoundTag();
                    compound.put("panel", Panel.save(selectedSlot.panel));
                    sendPanel.send(compound);
                    clearSelectedPanel();
                }
            });
        });

        // Server-to-client inventory sync. An empty inventory is sent as an empty tag, and the
        // NONE strategy with a no-op setter keeps the client from pushing it back. On each update
        // the client reloads and re-sorts with the controller's current settings, which also drops
        // the selection.
        addChild(new BindableValue().bind(DataBindingBuilder.create(() -> controller.getPanelsInventory().isEmpty() ? new CompoundTag() : PanelInventory.save(controller.getPanelsInventory().getPanels()), e -> {}).c2sStrategy(SyncStrategy.NONE)
                .remoteSetter(e -> {
                    setSupplierPanels(() -> e);
                    if (LDLib2.isClient()) {
                        loadPanels();
                        sortingPanels(controller.getSortingType(), controller.isReversedSorting());
                    }
                }).syncType(CompoundTag.class).build()));
        // Builds the generation line from getTotalLong and getTotalEnergy through NumberFormatter
        // and writes each received string into sd_energy_text.
        addChild(new BindableValue().bind(DataBindingBuilder.stringS2C(() -> Component.empty().append(Component.literal("Генерация: ")).
                append(Component.literal(NumberFormatter.formatWithOverflow(controller.getTotalLong(), controller.getTotalEnergy(), false))).
                append(Component.literal(" RF/t")).getString())
                .remoteSetter(value -> selectId("sd_energy_text", TextElement.class).findFirst().ifPresent(text -> text.setText(value))).build()));
    }

    public void loadPanels() {
        // Rebuilds the array from the latest synced tag with size 36; the previous order is lost
        // until sortingPanels runs again.
        sortingPanelsInventory = PanelInventory.load(supplierPanels.get(), 36);
    }

    public void setSupplierPanels(Supplier<CompoundTag> supplierPanels) {
        this.supplierPanels = supplierPanels;
    }
    public void setSelectedSlot(PanelSlot slot) {
        selectedSlot = slot;
    }

    private long getEnergyPanel(String panelId) {
        // Sort key for the RF orders: the day() value of the SolarPanel registered under the
        // panel's id.
        return SolarPanel.byId(panelId).day();
    }

    public void sortingPanels(SDSortingType type,boolean reversed) {
        // Per-item totals are built only for the two types that read them; the other branches
        // never touch counts, so null is harmless there.
        Map<Item, Long> counts = (type == SDSortingType.COUNT_ITEM || type == SDSortingType.ALL_RF) ?
                Arrays.stream(this.sortingPanelsInventory).filter(Objects::nonNull)
                        .collect(Collectors.groupingBy(p -> p.item,
                                Collectors.summingLong(p -> p.count)
                        )) : null;

        Comparator<Panel> comparator = switch (type) {
            case ALPHABET -> Comparator.comparing(panel ->
                    new ItemStack(panel.item).getHoverName().getString()
            );

            case COUNT_ITEM -> Comparator.comparingLong(panel ->
                    counts.getOrDefault(panel.item, 0L)
            );

            case ITEM_RF -> Comparator.comparingLong(panel ->
                    getEnergyPanel(panel.panelId)
            );

            case ALL_RF -> Comparator.comparingLong(panel -> {
                // Each stack of an item shares one key, for example a day value of 40 with 8
                // panels of that item in total gives 320.
                long panelRF = getEnergyPanel(panel.panelId);
                long totalCount = counts.getOrDefault(panel.item, 0L);
                return panelRF * totalCount;
            });
        };

        // Numeric orders are descending by default
        if (type != SDSortingType.ALPHABET) comparator = comparator.reversed();
        // Flips whatever order is in place, so alphabet becomes Z to A and numeric orders become
        // ascending.
        if (reversed) comparator = comparator.reversed();

        // Added after both reversals, so among equal totals the larger stack comes first in either
        // direction. Example for COUNT_ITEM: A (item X, 5), B (X, 3), C (Y, 10) give totals X=8
        // and Y=10. The normal order is C, A, B and the reversed order is A, B, C.
        if (type == SDSortingType.COUNT_ITEM || type == SDSortingType.ALL_RF) {
            comparator = comparator.thenComparingInt(p -> -p.count);
        }

        // Null entries are dropped, so the result can be shorter than 36; replacePanels blanks the
        // remaining slots.
        sortingPanelsInventory = Arrays.stream(this.sortingPanelsInventory)
                .filter(Objects::nonNull)
                .sorted(comparator)
                .toArray(Panel[]::new);
        replacePanels();
    }


    /**
     * Resets the old slot's flag so its frame stops drawing before the reference is dropped.
     */
    private void clearSelectedPanel() {
        if (selectedSlot != null) {
            selectedSlot.isSelected = false;
            selectedSlot = null;
        }
    }

    /**
     * One grid cell: it holds the panel it shows and a selection flag and callback, the first two
     * replaced on every bindPanel.
     */
    @LDLRegister(name = "solar-depositary-panel-slot", group = "only_registry", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
    private static class PanelSlot extends UIElement {
        Panel panel = null;
        boolean isSelected = false;
        SolarDepositaryGui parent;

        /**
         * Per-slot style supplying the hover tint and empty-slot overlay textures.
         */
        private final SlotStyle slotStyle = new SlotStyle(this);

        private void renderItem(GUIContext graphics) {
            ItemStack stack = getPanelItemStack();
            if (!stack.isEmpty()) {
                // Drawn with a count of 1, so the only amount shown is the compact string from
                // drawAmount.
                DrawerHelper.drawItemStack(graphics.graphics, stack.copyWithCount(1), 1, 1, -1, null);
                drawAmount(graphics, stack.getCount());
            }
        }

        public void drawBackgroundAdditional(@NotNull GUIContext graphics) {
            // Draw order: for a filled slot the item, then the hover tint, then the selection
            // frame; for an empty slot the hover tint, then the slot overlay.
            boolean isHover = isHover() || isSelfOrChildHover();
            float x = getContentX(), y = getContentY(), width = getContentWidth(), height = getContentHeight();

            // Draw in a fixed 18x18 slot space scaled to the content size
            graphics.pose.pushPose();
            // Lets all drawing use 18-unit slot coordinates. For content 36 wide at x=100, the
            // scale is 2 and the translation 50, which lands back at pixel 100. Depth -200 is
            // offset by drawAmount's +200.
            graphics.pose.scale(width / 18f, height / 18, 1);
            graphics.pose.translate(x * 18f / width, y * 18f / height, -200);
            if (panel == null) {
                if (isHover) {
                    drawHover(graphics);
                }
                drawSlotOverlay(graphics);
                // Each branch pops the pose it pushed above, keeping the stack balanced.
                graphics.pose.popPose();
            } else {
                renderItem(graphics);

                if (isHover) {
                    drawHover(graphics);
                }
                if (isSelected) {
                    drawFrame(graphics);
                }

                graphics.pose.popPose();
            }
        }

        /**
         * No-op until bindPanel installs the parent's selection callback.
         */
        private Consumer<PanelSlot> onSelect = slot -> {};

        public PanelSlot() {
            addEventListener("hoverTooltips", this::onHoverTooltips);
            // Only a slot holding a panel can be selected
            addEventListener("mouseDown", e -> {
                // onSelect runs first and clears the old selected slot's flag, which may be this
                // slot; setting the flag afterwards keeps a re-clicked slot selected.
                if (panel == null) return;
                onSelect.accept(this);
                isSelected = true;
            });
        }

        protected void drawSlotOverlay(GUIContext graphics) {
            // Inset by 1 so the 16×16 overlay sits inside the 18×18 cell.
            graphics.drawTexture(slotStyle.slotOverlay(), 1, 1, 16, 16);
        }

        protected void drawFrame(GUIContext graphics) {
            // The selection frame covers the whole 18×18 cell, around the inset item.
            graphics.drawTexture(MCSprites.RECT_6, 0, 0, 18, 18);
        }

        public SlotStyle getSlotStyle() {
            return slotStyle;
        }

        protected void onHoverTooltips(UIEvent event) {
            ItemStack stack = getPanelItemStack();
            // An empty slot also builds a tooltip, from the empty stack.
            event.hoverTooltips = new HoverTooltips(MBClientUtils.getPanelTooltips(stack, stack.getCount()),
                    null,null, stack);
        }

        /**
         * Replaces panel and callback but leaves isSelected alone; replacePanels resets the
         * selected slot's flag through clearSelectedPanel beforehand.
         */
        public void bindPanel(Panel panel, Consumer<PanelSlot> onSelect,SolarDepositaryGui parent) {
            this.panel = panel;
            this.onSelect = onSelect;

            this.parent = parent;
        }

        private void drawAmount(GUIContext graphics, long count) {
            graphics.pose.pushPose();
            // Moves +200 in depth, cancelling the slot's -200, so the amount text is drawn over
            // the item.
            graphics.pose.translate(0, 0, 200);
            String amountStr = TextFormattingUtil.formatLongToCompactString(count, 4);

            // Anchored at the cell's bottom-right corner (17, 17) at half scale in white.
            DrawerHelper.drawStringFixedCorner(graphics.graphics, amountStr, 16 + 1, 16 + 1, 0xFFFFFF, true, 0.5f);
            graphics.pose.popPose();
        }

        private ItemStack getPanelItemStack() {
            // Empty for an unbound slot, so renderItem skips drawing.
            return panel == null ? ItemStack.EMPTY : new ItemStack(panel.item, panel.count);
        }

        protected void drawHover(GUIContext graphics) {
            graphics.drawTexture(slotStyle.hoverOverlay(), 1, 1, 16, 16);
        }

        @Configurable(
                name = "SlotStyle"
        )
        public class SlotStyle extends Style {
            /**
             * The two style properties this slot exposes.
             */
            private static final Property<?>[] PROPERTIES = new Property[]{PropertyRegistry.HOVER_OVERLAY, PropertyRegistry.SLOT_OVERLAY};
            public SlotStyle(PanelSlot element) {
                super(element);
                // The default hover tint is white with alpha 0x80, about half transparent; no
                // default is set here for the slot overlay.
                this.setDefault(PropertyRegistry.HOVER_OVERLAY, new ColorRectTexture(0x80FFFFFF));
            }

            public IGuiTexture slotOverlay() {
                return this.getValueSave(PropertyRegistry.SLOT_OVERLAY);
            }

            public IGuiTexture hoverOverlay() {
                return this.getValueSave(PropertyRegistry.HOVER_OVERLAY);
            }

            protected Property<?>[] getProperties() {
                return PROPERTIES;
            }

        }
    }
}
