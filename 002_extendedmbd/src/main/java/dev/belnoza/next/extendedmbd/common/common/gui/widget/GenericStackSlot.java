/*
 * Shows one AE generic stack (an item, fluid or chemical) as an 18x18 GUI slot, drawing its
 * contents, compact amount, hover overlay and selection frame, and supplying its tooltip. The
 * stack field is the single state that rendering, tooltips and clicks all read. setValue replaces
 * it and can notify listeners, while bind replaces it silently. A mouse press only sends an RPC,
 * and the registered handler then moves items from the shown stack into the player's inventory.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.texture.ColorRectTexture;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.Style;
import com.lowdragmc.lowdraglib2.gui.ui.elements.BindableUIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.Property;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.MCSprites;
import com.lowdragmc.lowdraglib2.gui.util.DrawerHelper;
import com.lowdragmc.lowdraglib2.gui.util.TextFormattingUtil;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.client.utils.MBClientUtils;
import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableSlot;
import dev.belnoza.next.extendedmbd.common.api.ae.StackType;
import dev.belnoza.next.extendedmbd.common.utils.AEUtils;

import java.util.List;
import java.util.function.Consumer;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered as a named UI element so that it can be created by name from the ldlib2 UI element
 * registry.
 */
@LDLRegister(name = "generic-stack-slot", group = "example_extendedmbd", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class GenericStackSlot extends BindableUIElement<GenericStack> {
    /**
     * Default hover overlay, a translucent colour rectangle installed by SlotStyle's constructor.
     */
    public static final IGuiTexture DRAGGING_BG = new ColorRectTexture(0x80ffffff);
    protected IConfigurableSlot configSlot;
    /**
     * Created per instance because SlotStyle is an inner class tied to this element.
     */
    private final SlotStyle slotStyle = new SlotStyle();
    /**
     * Null means an empty slot, which drawBackgroundAdditional draws with only the slot overlay.
     */
    private GenericStack stack;
    protected boolean selected = false;
    /**
     * Registered in the constructor, and its handler handleStockClick runs wherever the RPC is
     * received rather than inside the mouse handler.
     */
    private final RPCEmitter stockClickEvent;

    /**
     * Draws at the origin of the 16x16 space prepared by drawBackgroundAdditional and skips stacks
     * that convert to an empty chemical.
     */
    private void renderChemical(GUIContext guiContext, GenericStack slot) {
        var chemical = AEUtils.toChemicalStack(slot);
        if (chemical.isEmpty()) return;
        MBClientUtils.drawChemical(guiContext.graphics, chemical, 0, 0);
        drawAmount(guiContext, slot.amount());

    }
    
    /**
     * Lets callers change textures in place, and the widget calls it every tick to swap overlays.
     */
    public GenericStackSlot slotStyle(@NotNull Consumer<SlotStyle> appearanceStyle) {
        appearanceStyle.accept(slotStyle);
        return this;
    }

    protected void drawHover(GUIContext guiContext) {
        guiContext.drawTexture(slotStyle.hoverOverlay(), 0, 0, 16, 16);
    }

    /**
     * Picks the renderer from the stack's type, so a stack of any other type draws nothing here.
     */
    private void renderStack(GUIContext guiContext, GenericStack val) {
        switch (StackType.getType(val)) {
            case ITEM -> renderItem(guiContext, val);
            case FLUID -> renderFluid(guiContext, val);
            case CHEMICAL -> renderChemical(guiContext, val);
        }
    }

    protected void onMouseDown(UIEvent e) {
        stockClickEvent.send();
    }

    /**
     * Scales the pose so that all drawing can use a fixed 16x16 space. For example, a 32-wide
     * content area gives a scale of 2, and x is divided by 2 before scaling so the origin still
     * lands at x. The z offset of -200 is undone by drawAmount.
     */
    public void drawBackgroundAdditional(@NotNull GUIContext context) {
        boolean hover = this.isHover() || this.isSelfOrChildHover();
        float x = getContentX();
        float y = getContentY();
        float width = getContentWidth();
        float height = getContentHeight();
        context.pose.pushPose();
        context.pose.scale(width / 16f, height / 16f, 1);
        context.pose.translate(x * 16 / width, y * 16 / height, -200);
        if (stack  == null) {
            if (hover) {
                drawHover(context);
            }
            drawSlotOverlay(context);
            // Each branch pops the pose it pushed, so the pose stack stays balanced whether or not
            // the slot is empty.
            context.pose.popPose();
        } else {
            renderStack(context, stack);
            if (hover) {
                drawHover(context);
            }
            // The selection frame is only drawn over a non-empty slot.
            if (isSelected()) {
                drawFrame(context);
            }
            context.pose.popPose();
        }
    }

    private void renderItem(GUIContext guiContext, GenericStack slot) {
        var itemStack = AEUtils.toItemStack(slot);
        if (itemStack.isEmpty()) return;
        DrawerHelper.drawItemStack(guiContext.graphics, itemStack, 0,0, -1, null);
        drawAmount(guiContext, slot.amount());
    }

    public SlotStyle getSlotStyle() {
        return slotStyle;
    }

    /**
     * These typed setters always notify listeners, unlike setGenericStack, which lets the caller
     * choose.
     */
    public GenericStackSlot setFluidStack(FluidStack fluidStack) {
        return setValue(GenericStack.fromFluidStack(fluidStack), true);
    }

    public GenericStackSlot setChemicalStack(ChemicalStack chemicalStack) {
        return setValue(AEUtils.fromChemicalStack(chemicalStack), true);
    }

    public GenericStackSlot setItemStack(ItemStack itemStack) {
        return setValue(GenericStack.fromItemStack(itemStack), true);
    }
    
    private void renderFluid(GUIContext guiContext, GenericStack val) {
        var fluid = AEUtils.toFluidStack(val);
        if (fluid.isEmpty()) {
            return;
        }
        DrawerHelper.drawFluidForGui(guiContext.graphics, fluid, 0f, 0f, 16, 16, -1);
        drawAmount(guiContext, val.amount());
    }

    public GenericStackSlot setGenericStack(GenericStack genericStack, boolean notify) {
        return setValue(genericStack, notify);
    }

    public GenericStack getStack() {
        return stack;
    }

    /**
     * Sets the stack without notifying listeners, whereas setValue notifies when asked.
     */
    public GenericStackSlot bind(@Nullable GenericStack stack) {
        if (this.stack == stack) return this;
        this.stack = stack;
        return this;
    }

    protected void drawSlotOverlay(GUIContext guiContext) {
        guiContext.drawTexture(slotStyle.slotOverlay(), 0,0, 16, 16);
    }

    @Override
    @NotNull
    public GenericStackSlot setValue(GenericStack value, boolean updateModel) {
        // An unchanged key and amount returns early, so listeners are not notified again for the
        // same content.
        if (this.stack != null && this.stack.what().matches(value) && this.stack.amount() == value.amount()) {
            return this;
        }
        // Stores a new GenericStack built from the value's key and amount, not the caller's
        // instance.
        this.stack = value == null ? null : new GenericStack(value.what(), value.amount());
        if (updateModel) notifyListeners();
        return this;
    }

    @Override
    @NotNull
    public GenericStack getValue() {
        return stack;
    }

    public void setConfigSlot(IConfigurableSlot configSlot) {
        this.configSlot = configSlot;
    }

    public List<Component> getFullTooltipTexts() {
        return stack == null ? List.of() : MBClientUtils.getTooltips(stack);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    /**
     * Drawn one unit outside the 16x16 area on each side so the frame surrounds the contents.
     */
    protected void drawFrame(GUIContext guiContext) {
        guiContext.drawTexture(MCSprites.RECT_6, -1, -1, 18, 18);
    }

    public GenericStackSlot() {
        this(null);
    }

    /**
     * The 18x18 size minus 1 padding on each side leaves a 16x16 content area, which matches the
     * 16-unit space used by the renderers. Here bind(slot) finds the same reference already stored
     * and returns at once.
     */
    public GenericStackSlot(GenericStack slot) {
        getLayout().width(18);
        getLayout().height(18);
        getLayout().paddingAll(1);
        this.stack = slot;
        addEventListener("hoverTooltips", this::onHoverTooltips);
        addEventListener("mouseDown", this::onMouseDown);
        stockClickEvent = this.addRPCEvent(RPCEventBuilder.simple(this::handleStockClick));
        bind(slot);
        internalSetup();
    }
    
    /**
     * Moves z back up by 200 so the amount text sits above the contents drawn at the -200 offset.
     */
    private void drawAmount(GUIContext guiContext, long amount) {
        guiContext.pose.pushPose();
        guiContext.pose.translate(0, 0, 200);
        //draw the compact amount in the bottom-right corner of the slot
        var text = TextFormattingUtil.formatLongToCompactString(amount, 4);
        DrawerHelper.drawStringFixedCorner(guiContext.graphics, text, 17, 17, 16777215, true, 0.5f);
        guiContext.pose.popPose();
    }

    protected void onHoverTooltips(UIEvent e) {
        // Passes the item form of the stack, which AEUtils.toItemStack derives for any stack type.
        e.hoverTooltips = new HoverTooltips(getFullTooltipTexts(), null, null, AEUtils.toItemStack(stack));
    }

    /**
     * Only items are moved. The fluid and chemical cases do nothing, and so does a slot that is
     * empty or has no player.
     */
    private void handleStockClick() {
        if (this.stack == null) return;
        var modular = getModularUI();
        if (modular == null || modular.player == null) return;
        var player = modular.player;
        var stackType = StackType.getType(this.stack);
        switch (stackType) {
            case ITEM:
                var itemStack = AEUtils.toItemStack(this.stack);
                if (itemStack.isEmpty()) return;

                long totalAmount = this.stack.amount();
                int maxStackSize = itemStack.getMaxStackSize();
                // Caps the transfer at one stack. For example, 100 items with a maximum stack size
                // of 64 transfer 64 and leave 36. With 30 items, all 30 transfer, the remainder is
                // 0 and the slot is cleared.
                int toTransfer = (int) Math.min(totalAmount, maxStackSize);

                var stackToInsert = itemStack.copyWithCount(toTransfer);
                Inventory playerInv = player.getInventory();
                boolean inserted = playerInv.add(stackToInsert);

                // The stock is reduced only when add reports success, and setValue(..., true) then
                // notifies listeners of the new amount.
                if (inserted) {
                    long remaining = totalAmount - toTransfer;
                    if (remaining <= 0) {
                        setValue(null, true);
                    } else {
                        setValue(new GenericStack(this.stack.what(), remaining), true);
                    }
                }
                break;
            case FLUID:
                break;
            case CHEMICAL:
                break;
        }
    }

    /**
     * A style that holds the hover and slot overlay textures, and getProperties exposes them
     * through PROPERTIES.
     */
    @Configurable(name = "SlotStyle")
    public class SlotStyle extends Style{
        private static final Property<?>[] PROPERTIES = new Property<?>[]{
                PropertyRegistry.HOVER_OVERLAY,
                PropertyRegistry.SLOT_OVERLAY
        };
        public IGuiTexture slotOverlay() {
            return getValueSave(PropertyRegistry.SLOT_OVERLAY);
        }

        public SlotStyle slotOverlay(IGuiTexture texture) {
            set(PropertyRegistry.SLOT_OVERLAY, texture);
            return this;
        }

        @Override
        protected Property<?>[] getProperties() {
            return PROPERTIES;
        }

        public IGuiTexture hoverOverlay() {
            return getValueSave(PropertyRegistry.HOVER_OVERLAY);
        }

        /**
         * Binds the style to the enclosing slot and makes DRAGGING_BG the default hover overlay.
         */
        public SlotStyle() {
            super(GenericStackSlot.this);
            setDefault(PropertyRegistry.HOVER_OVERLAY, DRAGGING_BG);
        }
    }
}
