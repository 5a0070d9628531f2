/*
 * Builds and drives a panel that lists named groups of block positions, lets the player pick one
 * group, and sends actions for that group back to the machine. The machine's grouping is
 * serialised to a tag by save/saveOne and pushed through a one-way data binding. The receiving
 * side decodes it with load/loadOne and rebuilds the scroller rows in replaceGroup. Clicking a row
 * makes it the single selectedGroup. The scale, mode and unload buttons then encode that group
 * with saveOne and send it as an RPC. Each RPC handler passes the positions through
 * machinePositions before calling into the MPBC. bind must run after the constructor, because it
 * finds its widgets by the ids the constructor assigns.
 */
package dev.belnoza.next.extendedmbd.common.common.gui;

import com.glodblock.github.extendedae.client.render.EAEHighlightHandler;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.Style;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.TextWrap;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.BindableValue;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ScrollerView;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.Property;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.MCSprites;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.api.machine.IMachine;

import dev.belnoza.next.extendedmbd.client.MBAClientConfig;
import dev.belnoza.next.extendedmbd.common.api.ae.ChangedButtonAction;
import dev.belnoza.next.extendedmbd.common.api.ae.ModeWorkPattern;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.PatternProviderHead;
import dev.belnoza.next.extendedmbd.common.common.machines.MPBC;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;
import dev.vfyjxf.taffy.style.FlexWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

import org.appliedenergistics.yoga.YogaOverflow;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@LDLRegister(name = "mpbc-gui", group = "only_registry", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class MPBCGui extends UIElement {
    private static final Logger log = LoggerFactory.getLogger(MPBCGui.class);
    /**
     * The row last clicked, or null when nothing is selected. Every action button does nothing
     * while this is null, and replaceGroup resets it so it never points at a removed row.
     */
    GroupPatterns selectedGroup = null;
    /**
     * Supplies the last decoded name-to-positions map. replaceGroup reads it, so it must be set
     * before any rebuild.
     */
    Supplier<Map<String, List<BlockPos>>> sortingPatternInfo;

    /**
     * Shows a row only when its group name contains the filter text, ignoring case with the root
     * locale. An empty filter shows every row. For example, "ab" keeps "LabGroup" and hides
     * "Other". Rows are hidden with setDisplay rather than removed, so the selection and row ids
     * survive filtering.
     */
    private void filterGroups(@NotNull String fil) {
        var filter = fil.toLowerCase(Locale.ROOT);
        this.selectId("scroller", ScrollerView.class).findFirst().ifPresent(scroller -> {
            scroller.viewContainer.getChildren().stream()
                    .filter(GroupPatterns.class::isInstance)
                    .map(GroupPatterns.class::cast)
                    .forEach(c -> c.setDisplay(
                            filter.isEmpty() || c.groupName.toLowerCase(Locale.ROOT).contains(filter)));
        });
    }

    /**
     * Wires every control to the given machine. Each lookup uses selectId(...).ifPresent, so a
     * widget missing from the tree is skipped silently rather than failing.
     */
    public void bind(MPBC machine) {
        // One RPC handler serves all four scale buttons. Each button adds its own "action" and
        // "scale" to the group tag, and the handler reads both back.
        var scaleSender = addRPCEvent(RPCEventBuilder.simple(CompoundTag.class, tag -> {
            var compound = machinePositions(machine, tag);

            var action = ChangedButtonAction.getValue(tag.getString("action"));
            var scale = tag.getInt("scale");
            machine.changePatterns(compound, action, scale);
        }));
        bindChangeButton(PatternProviderHead.PatternBufferButtonType.BTN_DIV_2, ChangedButtonAction.DIVISION, 2,
                scaleSender);
        bindChangeButton(PatternProviderHead.PatternBufferButtonType.BTN_DIV_4, ChangedButtonAction.DIVISION, 4,
                scaleSender);
        bindChangeButton(PatternProviderHead.PatternBufferButtonType.BTN_MUL_2, ChangedButtonAction.MULTIPLICATION, 2,
                scaleSender);
        bindChangeButton(PatternProviderHead.PatternBufferButtonType.BTN_MUL_4, ChangedButtonAction.MULTIPLICATION, 4,
                scaleSender);

        // The unload button sends only the selected group's name and positions. The handler hands
        // the checked positions to refundAllPatterns.
        this.selectId("pattern_buffer", Button.class).findFirst().ifPresent(button -> {
            var uploadSender = addRPCEvent(RPCEventBuilder.simple(CompoundTag.class, tag -> {
                var compound = machinePositions(machine, tag);
                machine.refundAllPatterns(compound);
            }));
            button.setOnClick(e -> {
                if (this.selectedGroup != null) {
                    var tag = saveOne(this.selectedGroup.groupName, this.selectedGroup.blockPos);
                    uploadSender.send(tag);
                }
            });
        });

        this.selectId("pattern_change_work", Button.class).findFirst().ifPresent(button -> {
            // Refreshes the overlay and tooltip from the machine's current mode on every tick, so
            // the icon follows mode changes from any source.
            button.addEventListener("tick", e -> {
                button.style(s -> {
                    s.overlay(machine.modeHolder.getTexture());
                    s.tooltips(machine.modeHolder.getTooltip());
                });
            });
            
            // Syncs the mode string. Its listener maps the received string back to a
            // ModeWorkPattern and sets the matching overlay.
            var syncValue = new SyncValue<>("mode", String.class, machine.modeHolder.getMode());
            syncValue.setValueProvider(() -> machine.modeHolder.getMode());
            syncValue.addListener(value -> {
                button.getStyle().overlay(ModeWorkPattern.getValue(value).getTexture());
            });
            button.addSyncValue(syncValue);
            // Mouse button 0 steps the machine's mode forward and button 1 steps it back. Any
            // other button leaves the mode unchanged.
            button.setOnServerClick(e->{
                if (e.button==0) {
                    machine.modeHolder = machine.modeHolder.next();
                }else if(e.button==1){
                    machine.modeHolder = machine.modeHolder.previous();
                }
            });

            // Applies the mode carried in the tag to the selected group's checked positions only,
            // separately from the machine-wide mode switch above.
            var pushModeSync = addRPCEvent(RPCEventBuilder.simple(CompoundTag.class, tag -> {
                var compound = machinePositions(machine, tag);
                var mode = ModeWorkPattern.getValue(tag.getString("mode"));
                machine.changeModePatterns(compound,mode);
            }));
            button.setOnClick(e -> {
                if (this.selectedGroup != null) {
                    var tag = saveOne(this.selectedGroup.groupName, this.selectedGroup.blockPos);
                    // The mode the server click switches to: back on a right click, else forward.
                    tag.putString("mode",(e.button == 1 ? machine.modeHolder.previous() : machine.modeHolder.next()).getMode());
                    pushModeSync.send(tag);
                }
            });
        });

        this.selectId("search", TextField.class).findFirst().ifPresent(textField -> {
            // Every text change refilters the rows immediately.
            textField.setTextResponder(this::filterGroups);
        });

        // The getter encodes the machine's groups. An empty grouping gives an empty tag with no
        // "groups" key, which load turns into an empty map, so the list is cleared.
        var groupsSync = new BindableValue().bind(DataBindingBuilder.create(() -> {
            if (machine.getGroupedByName().isEmpty()) {
                return new CompoundTag();
            }
            return save(machine.getGroupedByName());
        }, (s) -> {}).c2sStrategy(SyncStrategy.NONE).remoteSetter(tag -> {
            var groups = load(tag);
            this.setSortingPatternInfo(() -> groups);
            replaceGroup();
        }).syncType(CompoundTag.class).build());

        // The binding is added as a child so it becomes part of this element's tree.
        addChild(groupsSync);
    }

    /**
     * Returns only those requested positions that the machine itself lists under the tag's group
     * name. For example, requested [A, B, C] against known [B, C, D] gives [B, C]. An unknown
     * group name gives an empty list. The result is a new mutable list.
     */
    @NotNull
    private List<BlockPos> machinePositions(@NotNull MPBC machine, @NotNull CompoundTag tag) {
        // loadOne always returns a map with exactly one entry, so getFirst takes that entry's
        // position list.
        var requested = loadOne(tag).values().stream().toList().getFirst();
        var known = machine.getGroupedByName().get(tag.getString("groupName"));
        if (known == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(requested.stream().filter(known::contains).toList());
    }

    /**
     * Gives the scale button of the given type a click handler. The handler sends the selected
     * group together with its action id and scale factor, and does nothing while no group is
     * selected.
     */
    private void bindChangeButton(PatternProviderHead.PatternBufferButtonType _type,
                                  ChangedButtonAction _action, int _scale, RPCEmitter sender) {
        this.selectId(_type.getId(), Button.class).findFirst().ifPresent(button -> {
            button.setOnClick(e -> {
                if (this.selectedGroup != null) {
                    var tag = saveOne(this.selectedGroup.groupName, this.selectedGroup.blockPos);
                    tag.putString("action", _action.getId());
                    tag.putInt("scale", _scale);
                    sender.send(tag);
                }
            });
        });
    }

    /**
     * Encodes every group as a saveOne tag inside a "groups" list. The list keeps the map's
     * iteration order, so a LinkedHashMap source keeps its row order.
     */
    @NotNull
    private CompoundTag save(@NotNull Map<String, List<BlockPos>> sortPatternInfo) {
        var rootTag = new CompoundTag();
        var listTag = new ListTag();
        for (var entry : sortPatternInfo.entrySet()) {
            listTag.add(saveOne(entry.getKey(), entry.getValue()));
        }
        rootTag.put("groups", listTag);
        return rootTag;
    }

    /**
     * Drops the highlight flag from the old row before forgetting it. Otherwise its frame would
     * stay drawn.
     */
    private void clearSelectedGroupPatterns() {
        if (this.selectedGroup != null) {
            this.selectedGroup.isSelected = false;
            this.selectedGroup = null;
        }
    }

    /**
     * Decodes a save tag in list order into a LinkedHashMap, so rows appear in the same order. A
     * tag without "groups" yields an empty map.
     */
    @NotNull
    private Map<String, List<BlockPos>> load(@NotNull CompoundTag tag) {
        var sortPatternInfo = new LinkedHashMap<String, List<BlockPos>>();
        if (tag.contains("groups")) {
            var list = tag.getList("groups", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                // A group name that appears twice keeps only the later entry's positions.
                var one = loadOne(list.getCompound(i));
                sortPatternInfo.putAll(one);
            }
        }

        return sortPatternInfo;
    }

    /**
     * Clearing first keeps at most one row flagged as selected.
     */
    private void selectGroup(@NotNull GroupPatterns target) {
        this.clearSelectedGroupPatterns();
        target.isSelected = true;

        this.setSelectedGroup(target);
    }

    /**
     * Only builds the layout and assigns ids. The behaviour comes later from bind, which looks the
     * widgets up by these ids.
     */
    public MPBCGui() {
        this.setId("mpbc_gui");

        // Search
        var textFieldSearch = new TextField();
        textFieldSearch.setId("search");
        textFieldSearch.getTextFieldStyle().placeholder(Component.literal("Название поставщика"))
                .focusOverlay(IGuiTexture.EMPTY);
        textFieldSearch.getStyle().background(Sprites.RECT_SOLID);

        //Scroller
        var scroller = new ScrollerView();
        scroller.setId("scroller");

        scroller.getLayout().height(145);
        scroller.viewPort.getStyle().background(Sprites.RECT_SOLID);
        scroller.viewContainer.getLayout().paddingAll(1).gapColumn(1);

        var bar = scroller.verticalScroller.scrollBar;
        bar.getButtonStyle().baseTexture(Sprites.RECT_RD)
                .hoverTexture(Sprites.RECT_RD_LIGHT)
                .pressedTexture(Sprites.RECT_RD_DARK);
        // The scroll bar is expected to already sit inside a track element, whose background is
        // styled next.
        assert bar.getParent() != null;
        bar.getParent().getStyle().background(Sprites.RECT_DARK);

        var buttonGroup = new UIElement();
        buttonGroup.setId("group_buttons");
        buttonGroup.getLayout().alignSelf(AlignItems.CENTER)
                .alignItems(AlignItems.CENTER)
                .width(183)
                .height(50)
                .top(4)
                .gapColumnPercent(15)
                .flexDirection(FlexDirection.ROW);

        var changer = new UIElement();
        changer.setId("group_buttons_change_provider");
        changer.getLayout().gapColumn(9)
                .flexDirection(FlexDirection.ROW)
                .alignItems(AlignItems.CENTER);
        var changerScale = new UIElement();
        changerScale.setId("group_buttons_change_pattern");
        // The box is 38 wide and wraps. Two 16-wide buttons plus a 2 gap take 34, so the third
        // button wraps and the four buttons form a 2x2 grid.
        changerScale.getLayout()
                .width(38)
                .height(38)
                .gapColumn(2)
                .flexDirection(FlexDirection.ROW)
                .flexWrap(FlexWrap.WRAP);
        createButton(changerScale, PatternProviderHead.PatternBufferButtonType.BTN_DIV_2);
        createButton(changerScale, PatternProviderHead.PatternBufferButtonType.BTN_DIV_4);
        createButton(changerScale, PatternProviderHead.PatternBufferButtonType.BTN_MUL_2);
        createButton(changerScale, PatternProviderHead.PatternBufferButtonType.BTN_MUL_4);
        changer.addChild(changerScale);
        // The mode button sits beside the scale grid in the same row, followed by the unload
        // button in the outer group.
        createButton(changer, PatternProviderHead.PatternBufferButtonType.BTN_PATTERN_CHANGE_WORK);
        var uploadButton = new Button();
        uploadButton.setId(PatternProviderHead.PatternBufferButtonType.BTN_PATTERN_BUFFER.getId());
        uploadButton.setText("Выгрузить");
        uploadButton.getStyle().tooltips(
                Component.translatable("example_extendedmbd.gui.editor.mpbc.tooltip"));
        uploadButton.getLayout().width(80).height(20);
        uploadButton.getButtonStyle()
                .baseTexture(Sprites.RECT)
                .hoverTexture(Sprites.RECT_LIGHT)
                .pressedTexture(Sprites.RECT_DARK);

        buttonGroup.addChildren(changer, uploadButton);

        this.addChildren(textFieldSearch, scroller, buttonGroup);
    }

    public void setSelectedGroup(GroupPatterns selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    /**
     * One row of the list, showing a group's name, a locate button and a selection frame.
     */
    @LDLRegister(name = "mpbc-group-patterns", group = "only_registry", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
    private static class GroupPatterns extends UIElement {
        private final SlotStyle slotStyle = new SlotStyle(this);
        boolean isSelected = false;
        MPBCGui parent;
        String groupName;
        List<BlockPos> blockPos;
        /**
         * A snapshot of the position count taken at construction, shown in the hover tooltip.
         */
        int count;

        /**
         * A no-argument form that gives a row with zero positions, so its count is 0.
         */
        public GroupPatterns() {
            this(0, "Test", List.of());
        }

        public GroupPatterns(int id, String groupName, List<BlockPos> blockPos) {
            super();
            this.groupName = groupName;
            this.blockPos = blockPos;
            this.count = blockPos.size();

            var content = new UIElement();
            content.setId("group_content_" + id);
            content.getLayout()
                    .alignItems(AlignItems.CENTER)
                    .widthPercent(100)
                    .height(24)
                    .flexDirection(FlexDirection.ROW);
            content.getStyle().background(Sprites.RECT);

            var nameText = new TextElement();
            nameText.setId("group_content_text_" + id);
            nameText.getLayout()
                    .alignItems(AlignItems.START)
                    .widthPercent(87)
                    .height(20)
                    .paddingLeft(5)
                    .overflow(YogaOverflow.HIDDEN);
            nameText.getTextStyle().textAlignVertical(Vertical.CENTER)
                    .textAlignHorizontal(Horizontal.LEFT)
                    .textWrap(TextWrap.HOVER_ROLL);
            nameText.setText(groupName);

            var location = new Button();
            location.setId("group_content_locations_" + id);
            location.getLayout()
                    .width(16)
                    .height(16)
                    .leftPercent(3);
            location.getStyle().overlay(MBASprites.BTN_LOCATION).tooltips("Показать расположение поставщиков в мире");
            location.getButtonStyle()
                    .baseTexture(Sprites.RECT)
                    .hoverTexture(Sprites.RECT_LIGHT)
                    .pressedTexture(Sprites.RECT_DARK);
            location.noText();
            // Highlights every machine of this group in the world
            location.setOnClick(event -> {
                // Runs only when the UI and its player are present. Positions that do not resolve
                // to a machine in the player's level are skipped.
                if (this.getModularUI() != null && this.getModularUI().player != null) {
                    var player = this.getModularUI().player;
                    blockPos.forEach(bp -> {
                        var machine = IMachine.ofMachine(player.level(), bp);
                        machine.ifPresent(this::visiblePatternBuffers);
                    });
                }
            });
            content.addChildren(nameText, location);
            this.addChild(content);
            this.addEventListener("hoverTooltips", this::onHoverTooltips);
        }

        /**
         * Highlights the machine's position in its dimension until now plus the configured
         * duration, added to the current time in milliseconds. Machines without a position are
         * ignored.
         */
        private void visiblePatternBuffers(IMachine iMachine) {
            if (iMachine.getPos() == null)
                return;
            EAEHighlightHandler.highlight(iMachine.getPos(), iMachine.getLevel().dimension(),
                    System.currentTimeMillis() + MBAClientConfig.MPBC_VISIBLE_PATTERN_BUFFERS.get());
        }

        /**
         * Any mouse-down on the row reports the row itself to the callback, which is selectGroup
         * when called from replaceGroup.
         */
        public void bind(MPBCGui newParent, Consumer<GroupPatterns> onClick) {
            this.addEventListener("mouseDown", e -> onClick.accept(this));
            this.parent = newParent;
        }

        /**
         * The tooltip shows the count stored at construction, not a live size.
         */
        protected void onHoverTooltips(@NotNull UIEvent event) {
            event.hoverTooltips = new HoverTooltips(List.of(Component.literal("Количество: " + count)), null, null, null);
        }

        /**
         * Only a selected row draws its frame.
         */
        public void drawBackgroundAdditional(@NotNull GUIContext guiContext) {
            if (isSelected) {
                this.drawFrame(guiContext);
            }
        }

        /**
         * Draws the frame one pixel outside the row on every side, so the width and height each
         * grow by 2.
         */
        protected void drawFrame(@NotNull GUIContext guiContext) {
            guiContext.drawTexture(MCSprites.RECT_6, this.getContentX() - 1, this.getContentY() - 1,
                    this.getSizeWidth() + 2, this.getSizeHeight() + 2);
        }

        public SlotStyle getSlotStyle() {
            return this.slotStyle;
        }

        @Configurable(name = "SlotStyle")
        public class SlotStyle extends Style {
            private static final Property<?>[] PROPERTIES;

            public SlotStyle(GroupPatterns target) {
                super(target);
                this.setDefault(PropertyRegistry.HOVER_OVERLAY, new ColorRectTexture(-2130706433));
            }

            public IGuiTexture slotOverlay() {
                return getValueSave(PropertyRegistry.SLOT_OVERLAY);
            }

            public IGuiTexture hoverOverlay() {
                return getValueSave(PropertyRegistry.HOVER_OVERLAY);
            }

            /**
             * Returns the static list of properties this style declares: hover overlay and slot
             * overlay.
             */
            protected Property<?>[] getProperties() {
                return PROPERTIES;
            }

            static {
                PROPERTIES = new Property[]{PropertyRegistry.HOVER_OVERLAY, PropertyRegistry.SLOT_OVERLAY};
            }
        }
    }

    public void setSortingPatternInfo(Supplier<Map<String, List<BlockPos>>> sortingPatternInfo) {
        this.sortingPatternInfo = sortingPatternInfo;
    }

    /**
     * Rebuilds all rows from sortingPatternInfo, giving them ids 0, 1, 2 and so on in map order.
     * The selection is cleared first, because the old rows are about to be removed.
     */
    private void replaceGroup() {
        this.clearSelectedGroupPatterns();
        this.selectId("scroller", ScrollerView.class).findFirst().ifPresent(scroller -> {
            scroller.viewContainer.clearAllChildren();
            var group_id = 0;
            // sortingPatternInfo must already be set, or get() fails here. The remote setter in
            // bind sets it just before calling this method.
            for (var entry : this.sortingPatternInfo.get().entrySet()) {
                var group = new GroupPatterns(group_id++, entry.getKey(), entry.getValue());
                group.bind(this, this::selectGroup);
                scroller.addScrollViewChild(group);
            }
        });
        // The search text still applies to the new groups.
        this.selectId("search", TextField.class).findFirst().ifPresent(field -> filterGroups(field.getText()));
    }

    /**
     * Encodes one group as its name plus a "listPos" list of x/y/z compounds, keeping the position
     * order. loadOne reverses this encoding.
     */
    @NotNull
    private CompoundTag saveOne(String name, @NotNull List<BlockPos> listPos) {
        var groupTag = new CompoundTag();
        groupTag.putString("groupName", name);
        var listPositions = new ListTag();
        for (var pos : listPos) {
            var positionTag = new CompoundTag();
            positionTag.putInt("x", pos.getX());
            positionTag.putInt("y", pos.getY());
            positionTag.putInt("z", pos.getZ());
            listPositions.add(positionTag);
        }
        groupTag.put("listPos", listPositions);
        return groupTag;
    }

    /**
     * Creates an icon-only 16x16 button whose id comes from the type, which is the id bind and
     * bindChangeButton later look up.
     */
    public void createButton(@NotNull UIElement buttonGroup, @NotNull PatternProviderHead.PatternBufferButtonType type) {
        var button = new Button();
        button.setId(type.getId());
        button.noText();
        button.getLayout().width(16);
        button.getLayout().height(16);
        button.getButtonStyle()
                .baseTexture(Sprites.RECT)
                .hoverTexture(Sprites.RECT_LIGHT)
                .pressedTexture(Sprites.RECT_DARK);

        button.getStyle().overlay(type.getTexture());
        buttonGroup.addChild(button);
    }

    /**
     * Decodes one saveOne tag into a single-entry map. A missing "listPos" yields an empty
     * position list.
     */
    @NotNull
    private Map<String, List<BlockPos>> loadOne(@NotNull CompoundTag tag) {
        var result = new HashMap<String, List<BlockPos>>();
        var listPos = new ArrayList<BlockPos>();
        var groupName = tag.getString("groupName");
        var listTagPos = tag.getList("listPos", Tag.TAG_COMPOUND);
        for (int i = 0; i < listTagPos.size(); i++) {
            var posTag = listTagPos.getCompound(i);
            listPos.add(new BlockPos(posTag.getInt("x"), posTag.getInt("y"), posTag.getInt("z")));
        }
        result.put(groupName, listPos);
        return result;
    }

}
