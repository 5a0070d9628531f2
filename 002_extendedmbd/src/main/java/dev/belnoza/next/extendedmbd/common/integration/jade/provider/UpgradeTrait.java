/*
 * Shows the item held by an MBD machine's Upgrade trait as an item view in Jade. find scans the
 * machine's additional traits for the first Upgrade. The server side wraps slot 0 of that trait's
 * upgrade inventory in one ViewGroup, and the client side turns each item of each group into an
 * ItemView. shouldRequestData runs the same lookup, so machines without an Upgrade trait skip the
 * request.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.view.ClientViewGroup;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ItemView;
import snownee.jade.api.view.ViewGroup;

public enum UpgradeTrait implements IServerExtensionProvider<ItemStack>, IClientExtensionProvider<ItemStack, ItemView> {
    INSTANCE;

    @Nullable
    private static Upgrade find(final Accessor<?> accessor) {
        final MBDMachine machine = JadeUtils.getMachine(accessor);
        if (machine != null) {
            for (final ITrait trait : machine.getAdditionalTraits()) {
                // The first Upgrade in trait order wins, and any later ones are ignored.
                if (trait instanceof final Upgrade upgrade) {
                    return upgrade;
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public List<ViewGroup<ItemStack>> getGroups(final Accessor<?> accessor) {
        final var trait = find(accessor);
        // Returning null means no groups, so nothing is drawn when the trait is missing.
        if (trait == null) return null;

        // Only slot 0 is read, and an empty slot also yields no groups.
        ItemStack upgradeStack = trait.getUpgradeInventory().getStackInSlot(0);
        if(upgradeStack.isEmpty()) return null;

        final var group = new ViewGroup<>(List.of(upgradeStack));
        return List.of(group);
    }

    @Override
    public List<ClientViewGroup<ItemView>> getClientGroups(final Accessor<?> accessor, final List<ViewGroup<ItemStack>> groups) {
        // Maps groups one to one and keeps the order of groups and of items within them.
        return groups.stream().map(group -> new ClientViewGroup<>(group.views.stream().map(ItemView::new).toList()))
                .toList();
    }

    @Override
    public boolean shouldRequestData(final Accessor<?> accessor) {
        return find(accessor) != null;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("upgrade");
    }
}
