/*
 * Declares a sided block capability, queried with a Direction, through which blocks expose an
 * ILongEnergyStorage; the private constructor keeps this holder from being instantiated.
 */
package dev.belnoza.next.extendedmbd.common;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.api.longenergy.ILongEnergyStorage;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class MBACapabilities {
    public static final BlockCapability<ILongEnergyStorage, Direction> LONG_ENERGY_BLOCK = BlockCapability.createSided(NextExtendedMbd.local("long_energy"), ILongEnergyStorage.class);

    private MBACapabilities() {
    }
}
