/*
 * Configuration base for ME traits that adds a slot count and an interval to UpgradeDefinition.
 * Both values are edited in the configurator and read through plain getters.
 */
package dev.belnoza.next.extendedmbd.common.common.trait;

import appeng.api.networking.IInWorldGridNodeHost;

import com.lowdragmc.lowdraglib2.configurator.annotation.ConfigNumber;
import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;

public abstract class METraitDefinition extends UpgradeDefinition<IInWorldGridNodeHost, Void> {
    /**
     * The ConfigNumber ranges keep the slot size at 1 or more, with a default of 1, and the
     * interval at 0 or more, with a default of 40.
     */
    @Configurable(name = "config.definition.trait.me.slot_size")
    @ConfigNumber(range = {1, Integer.MAX_VALUE})
    private int slotSize = 1;
    @Configurable(name = "config.definition.trait.me.interval", tips = "config.definition.trait.me.interval.tooltip")
    @ConfigNumber(range = {0, Integer.MAX_VALUE})
    private int interval = 40;

    public int getSlotSize() {
        return slotSize;
    }

    public int getInterval() {
        return interval;
    }
}
