/*
 * Definition for the upgrade item slot trait, registered as trait type upgrade_item_slot. That
 * type exposes the item handler block capability and merges several handlers into one
 * ItemHandlerList. The definition creates UpgradeItemSlot traits, and its isUpgrade toggle decides
 * whether they react to upgrades. In the UI it binds each numbered ItemSlot element to the trait's
 * storage, restricts placing and taking according to the GUI IO, and on every tick shades slots
 * whose index is at or above the trait's validCountSlots.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.upgrade;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.slot.ItemHandlerSlot;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;
import com.lowdragmc.mbd2.common.trait.item.ItemHandlerList;
import com.lowdragmc.mbd2.common.trait.item.ItemSlotCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.trait.UpgradeDefinition;

import java.util.List;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class UpgradeItemSlotDefinition extends ItemSlotCapabilityTraitDefinition {
    @LDLRegister(name = "upgrade_item_slot", registry = "mbd2:trait_definition_type", modID = "example_extendedmbd", priority = -100)
    public static final SimpleCapabilityTraitDefinition.Type<IItemHandler, @Nullable Direction, ItemSlotCapabilityTraitDefinition> TYPE = new SimpleCapabilityTraitDefinition.Type<>("upgrade_item_slot") {
        @Override
        protected BlockCapability<IItemHandler, @Nullable Direction> getCapability() {
            return Capabilities.ItemHandler.BLOCK;
        }

        @Override
        protected IItemHandler merge(List<IItemHandler> handlers) {
            return new ItemHandlerList(handlers.toArray(IItemHandler[]::new));
        }

        @Override
        public UpgradeItemSlotDefinition createDefinition() {
            return new UpgradeItemSlotDefinition();
        }
    };
    @Configurable(name = "config.definition.trait.toggle_upgrade", tips = "config.definition.trait.toggle_upgrade.tooltip")
    boolean isUpgrade = false;
    public boolean isUpgrade() {
        return isUpgrade;
    }

    @Override
    public UpgradeItemSlot createTrait(MBDMachine machine) {
        return new UpgradeItemSlot(machine, this);
    }

    @Override
    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    @Override
    public void createTraitUITemplate(UIElement root) {
        // The shared upgrade template is added before the superclass template.
        UpgradeDefinition.createTraitUITemplateStatic(root, isUpgrade());
        super.createTraitUITemplate(root);
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        UpgradeDefinition.initTraitUIStatic(trait, ui);

        if (trait instanceof UpgradeItemSlot upgradeItemSlot) {
            var invName = uiId();
            var io = getGuiIO();

            // Matches ids of the form <uiId>_<digits>; for an id ending in _3, the text after the
            // last underscore gives index 3.
            ui.selectRegex("^%s_[0-9]+$".formatted(invName), ItemSlot.class).forEach(itemSlot -> {
                var id = itemSlot.getId();
                int lastUnderscoreIndex = id.lastIndexOf('_');

                // The regex already guarantees an underscore and digits, so these guards mainly
                // catch a digit run too long for an int, which throws NumberFormatException and
                // skips the slot.
                if (lastUnderscoreIndex < 0) return;

                int currentIndex;
                try {
                    currentIndex = Integer.parseInt(id.substring(lastUnderscoreIndex + 1));
                } catch (NumberFormatException e) {
                    return;
                }

                // Indices outside the storage's slot range are left unbound.
                if (currentIndex < 0 || currentIndex >= upgradeItemSlot.storage.getSlots()) {
                    return;
                }

                itemSlot.bind(upgradeItemSlot.storage, currentIndex);

                var slot = itemSlot.getSlot();
                if (slot instanceof ItemHandlerSlot handlerSlot) {
                    // A GUI IO without input makes the slot refuse insertion, and one without
                    // output makes it refuse extraction.
                    if (!io.support(IO.IN)) {
                        handlerSlot.setCanPlace(stack -> false);
                    }
                    if (!io.support(IO.OUT)) {
                        handlerSlot.setCanTake(stack -> false);
                    }
                }

                // Darken slots beyond the currently unlocked count
                itemSlot.addEventListener("tick", event -> {
                    // validCountSlots is read on each tick, so the shading follows the synced
                    // value; with 4 valid slots, slots 0 to 3 stay plain and slots 4 onward are
                    // darkened.
                    itemSlot.slotStyle(style -> {
                        style.slotOverlay(currentIndex >= upgradeItemSlot.validCountSlots ? MBASprites.DARK_OVERLAY : IGuiTexture.EMPTY);
                    });
                });
            });
        }
    }
}
