/*
 * Feeds a long-valued energy store into Jade's energy view. On the server, getGroups finds the
 * LongEnergy trait and wraps its stored and maximum energy in one view group, tagged with an "FE"
 * unit. On the client, getClientGroups reads each group's unit back and rebuilds the energy views
 * from it. shouldRequestData limits the server round trip to blocks that have the trait.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergy;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergyStorage;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;

import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ViewGroup;

public enum LongEnergyProvider implements IServerExtensionProvider<CompoundTag>,
    IClientExtensionProvider<CompoundTag, EnergyView> {

    INSTANCE;

    @Nullable
    private static LongEnergy find(Accessor<?> accessor) {
        return JadeUtils.findTrait(accessor, LongEnergy.class);
    }


    @Nullable
    @Override
    public List<ViewGroup<CompoundTag>> getGroups(Accessor<?> accessor) {
        var energy = find(accessor);
        if (energy == null) {
            // No trait means no groups; there is nothing to report for this block.
            return null;
        }

        LongEnergyStorage storage = energy.getStorage();

        // Exactly one group holding one view, built from the long getters so values above the int
        // range are kept.
        var group = new ViewGroup<>(
                List.of(
                        EnergyView.of(
                            storage.getEnergyStoredL(),
                            storage.getMaxEnergyStoredL()
                        )
                )
        );

        // The unit travels in the group's extra data so the client side can apply it when reading
        // the views back.
        group.getExtraData().putString("Unit", "FE");

        return List.of(group);
    }

    @Override
    public List<ClientViewGroup<EnergyView>> getClientGroups(Accessor<?> accessor, List<ViewGroup<CompoundTag>> groups) {
        return groups.stream()
                .map(g -> {
                    String unit = g.getExtraData().getString("Unit");
                    return new ClientViewGroup<>(
                            g.views.stream()
                                    .map(view -> EnergyView.read(view, unit))
                                    .filter(Objects::nonNull)
                                    .toList()
                    );
                })
                .toList();
    }

    @Override
    public boolean shouldRequestData(Accessor<?> accessor) {
        return find(accessor) != null;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("long_energy");
    }
}
