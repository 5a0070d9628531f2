/*
 * Defines the configurable trait for a solar panel storage controller, holding a drop item and a
 * maximum count and creating ControllerDepositary traits for machines. createTraitUITemplate adds
 * a SolarDepositaryGui to the UI template, and initTraitUI later looks that widget up by id and
 * binds it to the live trait. initTraitUI also ties an animated horizontal background on the root
 * element to the trait's open-head flag. The template has to be built before initTraitUI runs, or
 * the id lookup finds nothing.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.IUIProviderTrait;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.belnoza.next.extendedmbd.common.common.gui.SolarDepositaryGui;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.AnimationBackground;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ControllerDepositaryDefinition extends TraitDefinition implements IUIProviderTrait {
    /**
     * Registered as "controller_depositary" in the mbd2 trait definition registry.
     * createDefinition returns a fresh instance with the defaults below: an empty drop item and a
     * max count of 64.
     */
    @LDLRegister(name = "controller_depositary", registry = "mbd2:trait_definition_type", priority = -100, modID = "example_extendedmbd")
    public static final TraitDefinitionType<ControllerDepositaryDefinition> TYPE = new TraitDefinitionType<>("controller_depositary"){
        @Override
        public ControllerDepositaryDefinition createDefinition() {
            return new ControllerDepositaryDefinition();
        }
    };

    @Configurable(
        name = "config.definition.trait.depositary.drop_item",
        tips = "config.definition.trait.depositary.drop_item.tooltip"
    )
    private ItemStack dropItem = ItemStack.EMPTY;
    @Configurable(
        name = "config.definition.trait.depositary.maxCount",
        tips = "config.definition.trait.depositary.maxCount.tooltip"
    )
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private int maxCount = 64;

    @Override
    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    @Override
    public void createTraitUITemplate(UIElement element) {
        element
            .addChild(new SolarDepositaryGui());
    }

    @Override
    public IGuiTexture getIcon() {
        return MBASprites.SOLAR_DEPOSITARY;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Nullable
    @Override
    public ControllerDepositary createTrait(MBDMachine machine) {
        // The trait receives this definition along with the machine, so configured values are
        // reachable from it.
        return new ControllerDepositary(machine, this);
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        // Only a ControllerDepositary is bound. Any other trait passed in leaves the UI unchanged.
        if (trait instanceof ControllerDepositary controller) {
            // Must match the id the SolarDepositaryGui element registers, or selectId finds
            // nothing and the widget stays unbound.
            // connect widget and registered data in trait
            ui.selectId("solar_depositary", SolarDepositaryGui.class)
                .findFirst()
                .ifPresent(widget -> widget.bind(controller));

            {
                // The setter and getter method references let the animation both read and change
                // the trait's open-head state. The four integer arguments are handed to the
                // animation helper unchanged.
                AnimationBackground.AnimationHorizontalBackground.bind(ui.getRootElement(), controller::setOpenHead, controller::isOpenHead, 22, 5, -27, -10);
            }
        }
    }

    public ItemStack getDropItem() {
        return dropItem;
    }
}
