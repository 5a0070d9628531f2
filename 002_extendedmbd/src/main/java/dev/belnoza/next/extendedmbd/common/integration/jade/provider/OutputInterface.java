/*
 * Lists what an ME output interface currently holds as lines of Jade tooltip text, one per
 * distinct stack kind with its amount. On the server, appendServerData takes the non-null
 * inventory stacks, adds up the amounts of stacks with the same key, sorts the totals largest
 * first and writes them as a list. On the client, appendTooltip decodes each entry and formats it
 * through JadeUtils.getStackInfo, using a fuller form while the player holds shift.
 * shouldRequestData limits the server round trip to blocks that have the trait.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEOutputInterface;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.impl.ui.ElementHelper;

public enum OutputInterface implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    INSTANCE;

    @Nullable
    private static MEOutputInterface find(Accessor<?> accessor) {
        return JadeUtils.findTrait(accessor, MEOutputInterface.class);
    }


    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        if (data.contains("outputInterfaceItems")) {
            ListTag list = data.getList("outputInterfaceItems", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                // Entries that decode to null are skipped.
                GenericStack stack = GenericStack.readTag(accessor.getLevel().registryAccess(), list.getCompound(i));
                if(stack != null) {
                    // Shift state is read on the client each time the tooltip is built, so the
                    // detail level follows the key live.
                    boolean shift = accessor.getPlayer().isShiftKeyDown();
                    var stackInfo = JadeUtils.getStackInfo(stack, shift);
                    // Stacks that getStackInfo cannot describe add no line.
                    if (stackInfo == null) {
                        continue;
                    }
                    tooltip.add(ElementHelper.INSTANCE.text(
                            Component.empty()
                                    .append(Component.literal(stackInfo.amountString()).withStyle(stackInfo.color()))
                                    .append(stackInfo.translate())
                    ));
                }
            }
        }
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        var output = find(accessor);
        if (output != null) {
            // Null inventory entries are dropped first, so empty slots never reach the merge.
            var stacks = Arrays.stream(output.getInterfaceInventory().getInventory()).filter(Objects::nonNull).toList();
            var map  = new HashMap<AEKey, Long>();
            for(var stack : stacks) {
                // Stacks with the same key merge into one total; two slots of the same key holding
                // 64 and 32 become one entry of 96.
                map.merge(stack.what(), stack.amount(), Long::sum);
            }
            // HashMap order is arbitrary, so this sort fixes the order, largest amount first;
            // stacks with equal amounts have no set order.
            var newStacks = map.entrySet().stream()
                    .map(e -> new GenericStack(e.getKey(), e.getValue()))
                    .sorted(Comparator.comparingLong(GenericStack::amount).reversed()).toList();
            var list = new ListTag();
            for (GenericStack stack : newStacks) {
                list.add(GenericStack.writeTag(accessor.getLevel().registryAccess(), stack));
            }
            data.put("outputInterfaceItems", list);
        }
    }

    @Override
    public boolean shouldRequestData(BlockAccessor accessor) {
        return find(accessor) != null;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("output_interface");
    }
}
