/*
 * Defines the trait registered as "mpbc" in the mbd2 trait definition registry, creating an MPBC
 * for each machine and holding the per-group limit that MPBC reads while grouping buffers. For the
 * UI, createTraitUITemplate adds a full-size MPBCGui to the parent, and initTraitUI later finds
 * the MPBCGui with id "mpbc_gui" and binds it to the MPBC trait. The editor icon is the AE pattern
 * provider item.
 */
package dev.belnoza.next.extendedmbd.common.common.machines;

import appeng.api.networking.IInWorldGridNodeHost;
import appeng.core.definitions.AEBlocks;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.common.gui.MPBCGui;
import dev.belnoza.next.extendedmbd.common.common.trait.CapabilityTraits;

import org.jetbrains.annotations.Nullable;

public class MPBCDefinition extends SimpleCapabilityTraitDefinition<IInWorldGridNodeHost, Void> {

    @LDLRegister(name = "mpbc", registry = "mbd2:trait_definition_type", priority = -100, modID = "example_extendedmbd")
    public static final Type<IInWorldGridNodeHost, Void, MPBCDefinition> TYPE = CapabilityTraits.METype("mpbc",
            MPBCDefinition::new);
    /**
     * Maximum positions per display-name group, from 1 to Integer.MAX_VALUE; with the default 32,
     * the 33rd unnamed buffer starts the second numbered group.
     */
    @Configurable(name = "config.definition.trait.mppc.limit", tips = "config.definition.trait.mppc.limit.tooltip")
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private int limit = 32;

    @Override
    @Nullable
    public MPBC createTrait(MBDMachine machine) {
        return new MPBC(machine, this);
    }

    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    /**
     * Binds only when the trait is an MPBC, and only the first MPBCGui with id "mpbc_gui"; if none
     * is found nothing is bound.
     */
    public void initTraitUI(ITrait trait, UI ui) {
        if (trait instanceof MPBC mpbc) {
            ui.selectId("mpbc_gui", MPBCGui.class).findFirst().ifPresent(gui -> gui.bind(mpbc));
        }
    }

    /**
     * The parent is stretched to full width and height before the MPBCGui is added as its child.
     */
    public void createTraitUITemplate(UIElement parent) {
        parent.getLayout().widthPercent(100).heightPercent(100);
        parent.addChild(new MPBCGui());
    }

    public int getLimit() {
        return limit;
    }

    public IGuiTexture getIcon() {
        return new ItemStackTexture(AEBlocks.PATTERN_PROVIDER.asItem());
    }

}
