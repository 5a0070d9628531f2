/*
 * Builds a grid of slot pairs for an input-interface inventory, nine per row, where each pair is a
 * config slot and a stock slot named by slot index. The constructor creates these elements and
 * bind(part) later finds them again by id. bind then connects each pair to the part's config and
 * stock through data bindings and wires up the shared amount editor, which the parent must
 * contain. Subscriptions from the previous bind are released first, so calling bind again replaces
 * the old wiring. onConfigSlotSelected keeps at most one config slot selected and shows or hides
 * the amount editor to match.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SimpleBinding;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextField;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.lowdraglib2.syncdata.ISubscription;

import dev.belnoza.next.extendedmbd.common.api.ae.IConfigurableSlot;
import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEInputInterface;
import dev.belnoza.next.extendedmbd.common.inventory.InputInterfaceInv;
import dev.belnoza.next.extendedmbd.common.utils.MBUtils;
import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

@LDLRegister(name = "input-interface-inventory", group = "example_extendedmbd", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class InputInterfaceInventoryWidget extends UIElement {
    /**
     * The constructor and bind also keep config in step with this field, but setInventory replaces
     * only this field.
     */
    private InputInterfaceInv inventory;
    protected IConfigurableSlot[] config;
    @Nullable
    private GenericStackConfigSlot selectedConfigSlot = null;
    @Nullable
    private AmountSet amountSet = null;
    /**
     * Unbind actions for the current bindings, run and cleared at the start of every bind.
     */
    private final List<ISubscription> syncSubscriptions = new ArrayList<>();
    protected boolean isStocking;
    
    public void setInventory(InputInterfaceInv newInventory) {
        this.inventory = newInventory;
    }

    /**
     * For example, 20 slots give ceil(20/9) = 3 rows holding 9, 9 and 2 pairs, and row 1, column 3
     * is slot index 12. The ids set here are what bind and setAmountSet search for later.
     */
    private void createInventory() {
        getLayout().alignSelf(AlignItems.CENTER);
        getLayout().gapColumn(5);
        int lines = Mth.ceil(inventory.getSlots() / 9f);
        for (int line = 0; line < lines; line++) {
            var lineElement = new UIElement();
            lineElement.setId("lineConfigGroup_" + line);
            lineElement.getLayout().flexDirection(FlexDirection.ROW);

            int count = Math.min(9, inventory.getSlots() - line * 9);

            for (int col = 0; col < count; col++) {
                int slotIndex = line * 9 + col;
                var groupElement = new UIElement();
                groupElement.setId("configGroup_" + slotIndex);

                var configSlot = new GenericStackConfigSlot(null, config[slotIndex]);
                configSlot.setId("configSlot_" + slotIndex);
                configSlot.onSelect(this::onConfigSlotSelected);

                var stockSlot = new GenericStackSlot();      
                stockSlot.setId("stockSlot_" + slotIndex);

                groupElement.addChildren(configSlot, stockSlot);
                lineElement.addChild(groupElement);
            }
            addChild(lineElement);
        }
    }

    public InputInterfaceInv getInventory() {
        return inventory;
    }

    /**
     * Routes clicks on buttons whose ids match btn_minus, btn_plus or anything ending in max to
     * the editor, deriving the action from the button id. Also registers the selection callback on
     * all config slots already present.
     */
    public void setAmountSet(AmountSet set) {
        this.amountSet = set;

        set.selectRegex("^btn_(?:minus|plus|.*max)$", Button.class).forEach(btn -> btn.setOnClick(e->{
            set.clickButtonClient(e, AmountSet.ButtonAction.getAction(btn.getId()));
        }));

        selectRegex("^configSlot_[0-9]+$", GenericStackConfigSlot.class).forEach(slot -> {
            slot.onSelect(this::onConfigSlotSelected);
        });
    }

    /**
     * A different previous selection is cleared first. The editor opens only for a slot that holds
     * a stack, and a null or empty slot hides it. The new slot is recorded even when there is no
     * editor.
     */
    private void onConfigSlotSelected(@Nullable GenericStackConfigSlot slot) {
        if (selectedConfigSlot != null && selectedConfigSlot != slot) {
            selectedConfigSlot.setSelected(false);
        }
        selectedConfigSlot = slot;
        if (amountSet != null) {
            if (slot != null && slot.getStack() != null) {
                slot.setSelected(true);
                amountSet.show(slot);
            } else amountSet.hide();
        }
    }

    public InputInterfaceInventoryWidget() {
        this(new InputInterfaceInv(), true);
    }

    public InputInterfaceInventoryWidget(InputInterfaceInv inv, boolean isStocking) {
        setId("inventory_interface_input");
        this.isStocking = isStocking;
        this.inventory = inv;
        this.config = inv.getInventory();
        createInventory();
    }

    public void setStocking(boolean value) {
        isStocking = value;
    }

    /**
     * Inventory and config are replaced before the parent checks, so they stay updated even when
     * an early return skips the syncing.
     */
    public void bind(MEInputInterface part) {
        this.syncSubscriptions.forEach(ISubscription::unsubscribe);
        this.syncSubscriptions.clear();
        this.inventory = part.getInterfaceInventory();
        this.config = this.inventory.getInventory();

        if (getParent() == null) return;

        var amountSet = getParent().selectId("change_config_amount", AmountSet.class).findFirst().orElse(null);
        if (amountSet == null) return;
        
        var amountField = amountSet.selectId("change_amount", TextField.class).findFirst().orElse(null);
        if (amountField == null) return;

        setAmountSet(amountSet);
        amountSet.amountField = amountField;
        amountSet.amountField.setTextResponder(text -> {
            // Ignores unparsable input and values below 1, including the -1 checked for from
            // parseStringToLong, and sends valid amounts to the editor's active slot.
            if (amountSet.getActiveSlot() == null) return;
            long amount = MBUtils.parseStringToLong(text);
            if (amount != -1 && amount >= 1) {
                amountSet.getActiveSlot().sendSetAmount(amount);
            }
        });
        amountSet.setInventoryWidget(this);
        
        // An RPC that closes the editor and deselects the slot, handed to the part so the part can
        // trigger it.
        var clickEvent = amountSet.amountField.addRPCEvent(RPCEventBuilder.simple(() -> {
            amountSet.hide();
            if (selectedConfigSlot != null) {
                selectedConfigSlot.setSelected(false);
            } 
        })); 

        part.setCloseAmountSetClient(clickEvent);

        for (int i = 0; i < config.length; i++) {
            var configSlot = selectRegex("^configSlot_%s+$".formatted(i), GenericStackConfigSlot.class).findFirst().orElse(null);
            var stockSlot = selectRegex("^stockSlot_%s+$".formatted(i), GenericStackSlot.class).findFirst().orElse(null);
            if (configSlot == null || stockSlot == null) continue;

            var configCapability = config[i];

            configSlot.setConfigSlot(configCapability);
            stockSlot.setConfigSlot(configCapability);

            // A per-iteration copy of i for use in the lambdas below.
            int index = i;
            SimpleBinding<GenericStack> configBinding = DataBindingBuilder.create( // get, put
                config[i]::getConfig,
                stack -> {
                    // Writes to slots beyond part.validCountSlots are dropped, so only the first
                    // validCountSlots configs can change.
                    if (index < part.validCountSlots) {
                        configCapability.setConfig(stack);
                    }
                }
            ).remoteSetter(stack -> {
                // Passes false so that a value arriving from the other side does not notify
                // listeners again.
                configSlot.setValue(stack, false);
                configSlot.onSelect(this::onConfigSlotSelected);
            }).syncType(GenericStack.class).build();

            
            configSlot.setSupplierValidSlot(() -> index < part.validCountSlots);
            // Rechecked every tick because validCountSlots can change, and slots outside the valid
            // range get the dark overlay.
            configSlot.addEventListener("tick", e -> {
                configSlot.slotStyle(slotStyle -> {
                    slotStyle.slotOverlay(index >= part.validCountSlots ? MBASprites.DARK_OVERLAY : 
                    MBASprites.CONFIG_AE_SLOT_ARROW);
                    
                });
            });
            configSlot.bind(configBinding);

            syncSubscriptions.add(() -> {
                configSlot.unbind(configBinding);
            });

            // Stock is display-only. The setter ignores input and c2sStrategy NONE stops
            // client-to-server sync, so values arrive only through remoteSetter.
            SimpleBinding<GenericStack> stockBinding = DataBindingBuilder.create( // get, put
                configCapability::getStock,
                stock -> {} 
            ).c2sStrategy(SyncStrategy.NONE).remoteSetter(stock -> {
                stockSlot.setValue(stock, false);
            }).type(GenericStack.class).build();

            stockSlot.addEventListener("tick", e -> {
                stockSlot.slotStyle(slotStyle -> {
                    slotStyle.slotOverlay(index >= part.validCountSlots ? MBASprites.DARK_OVERLAY : null);
                });
            });

            stockSlot.bind(stockBinding);

            syncSubscriptions.add(() -> {
                stockSlot.unbind(stockBinding);
            });

        }
    }
}
