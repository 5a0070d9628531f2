/*
 * Defines a configurable trait that carries one integer modifier and creates ModifierDepositary
 * traits for machines. The editor stores the modifier as a whole number, and getModifier turns it
 * into a fraction by dividing by 100. It is registered as "modifier_depositary" and shares the
 * solar depositary icon.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;

public class ModifierDepositaryDefinition  extends TraitDefinition {
    @LDLRegister(name = "modifier_depositary", registry = "mbd2:trait_definition_type", priority = -100, modID = "example_extendedmbd")
    public static final TraitDefinitionType<ModifierDepositaryDefinition> TYPE = new TraitDefinitionType<>("modifier_depositary") {
        @Override
        public ModifierDepositaryDefinition createDefinition() {
            return new ModifierDepositaryDefinition();
        }
    };

    @Configurable(
        name = "config.definition.trait.depositary.modifier",
        tips = "config.definition.trait.depositary.modifier.tooltip"
    )
    @ConfigNumber(range = {0, Integer.MAX_VALUE})
    private int modifier = 1;

    @Override
    public ModifierDepositary createTrait(MBDMachine machine) {
        return new ModifierDepositary(machine, this);
    }

    @Override
    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    @Override
    public IGuiTexture getIcon() {
        return MBASprites.SOLAR_DEPOSITARY;
    }


    public float getModifier() {
       // Uses float division, so for example 250 gives 2.5 and 5 gives 0.05. Very large values
       // lose precision when converted to float.
       return modifier / 100f;
    }
}
