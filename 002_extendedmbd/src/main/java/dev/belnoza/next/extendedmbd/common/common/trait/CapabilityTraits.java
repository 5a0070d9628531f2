/*
 * Builds capability trait types as anonymous subclasses of SimpleCapabilityTraitDefinition.Type.
 * LongEnergy exposes ILongEnergyStorage under the mod's own block capability and merges several
 * storages into one LongEnergyStorageList. It also registers the same trait content for three more
 * energy capabilities on the machine's block entity. METype exposes an AE grid node host with no
 * side context and takes the definition constructor from the caller.
 */
package dev.belnoza.next.extendedmbd.common.common.trait;

import appeng.api.AECapabilities;
import appeng.api.networking.IInWorldGridNodeHost;

import com.brandon3055.brandonscore.capability.CapabilityOP;
import com.lowdragmc.mbd2.api.blockentity.IMachineBlockEntity;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.MBACapabilities;
import dev.belnoza.next.extendedmbd.common.api.longenergy.ILongEnergyStorage;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergyDefinition;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergyStorageList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

import sonar.fluxnetworks.api.FluxCapabilities;

public class CapabilityTraits {
    public static SimpleCapabilityTraitDefinition.Type<ILongEnergyStorage, Direction, LongEnergyDefinition> LongEnergy(String traitName) {
        return new SimpleCapabilityTraitDefinition.Type<>(traitName) {
            protected BlockCapability<ILongEnergyStorage, Direction> getCapability() {
                return MBACapabilities.LONG_ENERGY_BLOCK;
            }

            @Override
            protected ILongEnergyStorage merge(List<ILongEnergyStorage> capabilities) {
                // Several storage traits on one machine are combined into a single list object, so
                // a capability lookup sees one storage.
                return new LongEnergyStorageList(capabilities.toArray(new ILongEnergyStorage[0]));
            }

            @Override
            public void registerCapabilities(MBDMachineDefinition blockDefinition, RegisterCapabilitiesEvent event) {
                // The parent registration for LONG_ENERGY_BLOCK runs first. The three lookups
                // below then register the same content for FluxCapabilities.BLOCK, the NeoForge
                // energy storage capability and CapabilityOP.BLOCK.
                super.registerCapabilities(blockDefinition, event);
                event.registerBlockEntity(FluxCapabilities.BLOCK, blockDefinition.blockEntityType(),(object, side) -> {
                    // Each provider resolves the block entity to its machine and returns the trait
                    // content for the queried side. Any other block entity, or a machine that is
                    // not an MBDMachine, yields null, which reports the capability as absent.
                    if (object instanceof IMachineBlockEntity machineBlockEntity) {
                        var machine = machineBlockEntity.getMetaMachine();
                        if (machine instanceof MBDMachine mbdMachine) {
                            return getCapContent(mbdMachine, side);
                        }
                    } return null;
                });
                event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, blockDefinition.blockEntityType(),(object, side) -> {
                    if (object instanceof IMachineBlockEntity machineBlockEntity) {
                        var machine = machineBlockEntity.getMetaMachine();
                        if (machine instanceof MBDMachine mbdMachine) {
                            return getCapContent(mbdMachine, side);
                        }
                    } return null;
                });
                event.registerBlockEntity(CapabilityOP.BLOCK, blockDefinition.blockEntityType(),(object, side) -> {
                    if (object instanceof IMachineBlockEntity machineBlockEntity) {
                        var machine = machineBlockEntity.getMetaMachine();
                        if (machine instanceof MBDMachine mbdMachine) {
                            return getCapContent(mbdMachine, side);
                        }
                    } return null;
                });
            }

            @Override
            public LongEnergyDefinition createDefinition() {
                return new LongEnergyDefinition();
            }
        };
    }

    /**
     * The type parameter T lets callers supply their own definition subclass, and ctor is invoked
     * anew on every createDefinition call.
     */
    public static <T extends SimpleCapabilityTraitDefinition<IInWorldGridNodeHost, Void>> SimpleCapabilityTraitDefinition.Type<IInWorldGridNodeHost, Void, T> METype(String traitName, Supplier<T> ctor) {
        return new SimpleCapabilityTraitDefinition.Type<>(traitName) {
            @Override
            protected BlockCapability<IInWorldGridNodeHost, Void> getCapability() {
                return AECapabilities.IN_WORLD_GRID_NODE_HOST;
            }

            @Override
            public T createDefinition() {
                return ctor.get();
            }

            @Nullable
            @Override
            protected IInWorldGridNodeHost merge(List<IInWorldGridNodeHost> capabilities) {
                // When several traits provide a host, only the first is kept, and an empty list
                // gives a null capability.
                return capabilities.isEmpty() ? null : capabilities.getFirst();
            }
        };
    }
}
