/*
 * Defines the output bus trait, registered as "me_output_bus_depositary" and backed by the
 * NeoForge block item handler capability. createTrait builds MEOutputBusDepositary, which supplies
 * the handler contents. When several handlers are gathered, merge keeps only the first one. The
 * trait has no UI: both UI hooks are empty.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

import java.util.List;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class MEOutputBusDepositaryDefinition  extends SimpleCapabilityTraitDefinition<IItemHandler, @Nullable Direction> {
    @LDLRegister(name = "me_output_bus_depositary", registry = "mbd2:trait_definition_type", priority = -100)
    public static final Type<IItemHandler, @Nullable Direction, MEOutputBusDepositaryDefinition> TYPE = new Type<>("me_output_bus_depositary") {
        @Override
        protected BlockCapability<IItemHandler, @Nullable Direction> getCapability() {
            // The capability is looked up per block with a nullable side, so one handler can
            // answer for every face.
            return Capabilities.ItemHandler.BLOCK;
        }

        @Override
        public MEOutputBusDepositaryDefinition createDefinition() {
            return new MEOutputBusDepositaryDefinition();
        }

        // only the first handler is exposed
        @Override
        protected IItemHandler merge(List<IItemHandler> items) {
            // An empty list yields null. With handlers from, say, two parts, only the one at index
            // 0 is exposed.
            return items.isEmpty() ? null : items.getFirst();
        }
    };

    @Override
    public void initTraitUI(ITrait trait, UI ui) {}

    @Override
    public void createTraitUITemplate(UIElement element) {}

    @Override
    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    public IGuiTexture getIcon() {
        return MBASprites.SOLAR_DEPOSITARY;
    }
    @Override
    public SimpleCapabilityTrait<IItemHandler, @Nullable Direction> createTrait(MBDMachine machine) {
        // Although the declared return type is the wider generic trait, the object returned is
        // always an MEOutputBusDepositary.
        return new MEOutputBusDepositary(machine, this);
    }
}
