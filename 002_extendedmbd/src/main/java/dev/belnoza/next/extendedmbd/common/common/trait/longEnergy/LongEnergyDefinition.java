/*
 * Configures and presents the long-energy trait: editor-set capacity and receive and extract
 * limits, an optional auto-IO toggle, and the upgrade settings inherited from UpgradeDefinition.
 * createTrait builds a LongEnergy for each machine, and that trait reads these values through the
 * getters. For the machine UI, createTraitUITemplate lays out an energy progress bar under this
 * definition's UI id. initTraitUI later finds that bar by the same id and binds it to the trait's
 * live storage.
 */
package dev.belnoza.next.extendedmbd.common.common.trait.longEnergy;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SimpleBinding;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SupplierDataSource;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.texture.ItemStackTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ProgressBar;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.common.gui.MBDSprites;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.IUIProviderTrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;
import com.lowdragmc.mbd2.common.trait.ToggleAutoIO;
import com.lowdragmc.mbd2.common.trait.TraitDefinitionType;

import dev.belnoza.next.extendedmbd.common.api.longenergy.ILongEnergyStorage;
import dev.belnoza.next.extendedmbd.common.common.trait.CapabilityTraits;
import dev.belnoza.next.extendedmbd.common.common.trait.UpgradeDefinition;
import dev.belnoza.next.extendedmbd.common.utils.NumberFormatter;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

import sonar.fluxnetworks.register.RegistryItems;

public class LongEnergyDefinition extends UpgradeDefinition<ILongEnergyStorage, Direction> {

    /**
     * Registered as long_energy in the MBD2 trait definition registry; the type object itself
     * comes from CapabilityTraits.
     */
    @LDLRegister(name = "long_energy", registry = "mbd2:trait_definition_type", group = "trait", priority = -100, modID = "example_extendedmbd")
    public static final SimpleCapabilityTraitDefinition.Type<ILongEnergyStorage, Direction, LongEnergyDefinition> TYPE = CapabilityTraits.LongEnergy("long_energy");

    /**
     * Capacity must be at least 1, while both rates may be 0.
     */
    @Configurable(name = "config.definition.trait.long_energy_storage.capacity")
    @ConfigNumber(range = {1, Long.MAX_VALUE})
    private long capacity = 5000;

    @Configurable(name = "config.definition.trait.long_energy_storage.max_receive", tips = "config.definition.trait.long_energy_storage.max_receive.tooltip")
    @ConfigNumber(range = {0, Long.MAX_VALUE})
    private long maxReceive = 5000;

    @Configurable(name = "config.definition.trait.long_energy_storage.max_extract", tips = "config.definition.trait.long_energy_storage.max_extract.tooltip")
    @ConfigNumber(range = {0, Long.MAX_VALUE})
    private long maxExtract = 5000;

    /**
     * Its enable flag decides whether LongEnergy exposes an auto IO at all, and its io and
     * interval seed each trait's own copy.
     */
    @Configurable(name = "config.definition.trait.auto_io", subConfigurable = true, tips = "config.definition.trait.forge_energy_storage.auto_io.tooltip")
    private final ToggleAutoIO autoIO = new ToggleAutoIO();

    @Override
    public LongEnergy createTrait(MBDMachine machine) {
        return new LongEnergy(machine, this);
    }

    public long getMaxExtract() {
        return maxExtract;
    }

    public long getMaxReceive() {
        return maxReceive;
    }

    public IGuiTexture getIcon() {
        return new ItemStackTexture(RegistryItems.FLUX_BLOCK.asItem());
    }

    @Override
    public void createTraitUITemplate(UIElement root) {
        super.createTraitUITemplate(root);
        // Placeholder bar that shows full and reads 0/0 FE until initTraitUI binds real values.
        var uiContent = new ProgressBar();
        uiContent.barContainer.getLayout().paddingAll(0);
        uiContent.barContainer.getStyle().background(MBDSprites.ENERGY_BG);
        uiContent.bar.getStyle().background(MBDSprites.ENERGY_BAR);
        uiContent.setProgress(1);
        uiContent.label.setText("0/0 FE");
        // This id is how initTraitUI finds the bar again.
        uiContent.setId(uiId());
        uiContent.layout(layout -> {
            layout.height(14);
        });

        root.getLayout().paddingTop(25);
        root.getLayout().paddingBottom(25);
        root.addChild(uiContent);

    }

    public IUIProviderTrait.TraitUILayoutType getTraitUILayoutType() {
        return IUIProviderTrait.TraitUILayoutType.BAR;
    }

    public TraitDefinitionType<?> type() {
        return TYPE;
    }

    @Override
    public void initTraitUI(ITrait trait, UI ui) {
        super.initTraitUI(trait, ui);
        // Binding happens only when the trait is a LongEnergy; any other trait gets just the base
        // setup.
        if (trait instanceof LongEnergy longEnergy) {
            ui.selectId(uiId(), ProgressBar.class).forEach(uiContent -> {

                // The fill ratio is computed on the server and sent to the client; a capacity that
                // is not positive gives 0 instead of a division. Example: 2500 of 5000 gives 0.5.
                uiContent.bind(DataBindingBuilder.floatValS2C(() -> {
                    long maxEnergyStored = longEnergy.getStorage().getMaxEnergyStoredL();
                    return maxEnergyStored > 0L
                            ? (float) longEnergy.getStorage().getEnergyStoredL() / (float) maxEnergyStored
                            : 0f;
                }).build());

                // Client-side copies of the energy values, seeded from the storage and overwritten
                // by the remote setters below whenever the server sends new values; the label and
                // the tooltip read only these copies.
                AtomicLong energyValue = new AtomicLong(longEnergy.getStorage().getEnergyStoredL());
                AtomicLong maxEnergyValue = new AtomicLong(longEnergy.getStorage().getMaxEnergyStoredL());

                SimpleBinding energy = DataBindingBuilder.longValS2C(
                                () -> longEnergy.getStorage().getEnergyStoredL())
                        .remoteSetter(energyValue::set)
                        .build();

                SimpleBinding maxEnergy = DataBindingBuilder.longValS2C(
                                () -> longEnergy.getStorage().getMaxEnergyStoredL())
                        .remoteSetter(maxEnergyValue::set)
                        .build();

                // The two bindings are attached to the bar so their values keep syncing while it
                // is shown.
                uiContent.addSyncValue(energy.getSyncValue());
                uiContent.addSyncValue(maxEnergy.getSyncValue());

                // The label uses NumberFormatter's suffix form and the tooltip its dot-separated
                // form, both built from the synced copies.
                uiContent.label.bindDataSource(SupplierDataSource.of(() -> {
                    String energyStr = NumberFormatter.formatWithSuffix(energyValue.get());
                    String maxStr = NumberFormatter.formatWithSuffix(maxEnergyValue.get());
                    return Component.literal(energyStr + "/" + maxStr + " FE");
                }));

                uiContent.addEventListener("hoverTooltips", e -> {
                    e.hoverTooltips = new HoverTooltips(List.of(Component.literal(
                            NumberFormatter.formatWithDots(energyValue.get()) + "/" +
                                    NumberFormatter.formatWithDots(maxEnergyValue.get()) + " FE")), null, null, null);
                    // Stops the hover event here so it goes no further up the element tree.
                    e.stopPropagation();
                });
            });
        }
    }

    public long getCapacity() {
        return capacity;
    }

    public ToggleAutoIO getAutoIO() {
        return autoIO;
    }
}
