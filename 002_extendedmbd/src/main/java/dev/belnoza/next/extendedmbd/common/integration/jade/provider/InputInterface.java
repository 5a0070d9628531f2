/*
 * Shows the configured slots of an ME input interface as an icon grid in Jade. On the server,
 * appendServerData writes each slot's configured stack in slot order into a list, with a marker
 * compound standing for an unconfigured slot. On the client, appendTooltip decodes that list back
 * into a list of stacks that may hold nulls and hands it to InputInterfaceElement with two rows.
 * shouldRequestData asks for server data only when the block carries the trait.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import appeng.api.stacks.GenericStack;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEInputInterface;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;
import dev.belnoza.next.extendedmbd.common.integration.jade.elements.InputInterfaceElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum InputInterface implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {

    INSTANCE;

    @Nullable
    private static MEInputInterface find(Accessor<?> accessor) {
        return JadeUtils.findTrait(accessor, MEInputInterface.class);
    }


    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        // The key is only present when the server found the trait, so other blocks get no grid.
        if (data.contains("inputInterfaceItems")) {
            ListTag tags = data.getList("inputInterfaceItems", Tag.TAG_COMPOUND);
            List<GenericStack> stacks = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                CompoundTag tag = tags.getCompound(i);
                // Any compound with a "type" key is read as the unconfigured-slot marker, so null
                // slots keep their position in the grid.
                if(tag.contains("type")) {
                    stacks.add(null);
                } else {
                    stacks.add(GenericStack.readTag(accessor.getLevel().registryAccess(), tags.getCompound(i)));
                }
            }
            // Two rows of nine fit 18 slots; slots past the eighteenth go on the second row.
            tooltip.add(new InputInterfaceElement(stacks, 2));
        }
    }


    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        var input = find(accessor);
        if (input != null) {
            List<@Nullable GenericStack> stacks = new ArrayList<>();
            for (int i = 0; i < input.getInterfaceInventory().getSlots(); i++) {
                // Reads the slot's configured stack, not what it currently holds, so the list
                // length always equals the slot count.
                stacks.add((input.getInterfaceInventory().getInventory())[i].getConfig());
            }
            var list = new ListTag();
            for(var stack : stacks) {
                if(stack == null) {
                    var emptyMarker = new CompoundTag();
                    emptyMarker.putString("type", "null");
                    list.add(emptyMarker);
                } else {
                    list.add(GenericStack.writeTag(accessor.getLevel().registryAccess(), stack));
                }
            }
            data.put("inputInterfaceItems", list);
        }
    }

    @Override
    public boolean shouldRequestData(BlockAccessor accessor) {
        return find(accessor) != null;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("input_interface");
    }
}
