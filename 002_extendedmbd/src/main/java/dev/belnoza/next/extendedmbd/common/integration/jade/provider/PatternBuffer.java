/*
 * Lists the contents of an ME pattern buffer's internal slots as Jade tooltip text lines, one per
 * distinct stack kind with its total amount. On the server, appendServerData walks every internal
 * slot's stacks, adds up the amounts per key in the order each key is first seen, sorts the totals
 * largest first and writes them as a list. On the client, appendTooltip decodes each entry and
 * formats it through JadeUtils.getStackInfo, using a fuller form while shift is held.
 * shouldRequestData limits the server round trip to blocks that have the trait.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEPatternBuffer;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

public enum PatternBuffer implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    INSTANCE;

    @Nullable
    private static MEPatternBuffer find(Accessor<?> accessor) {
        return JadeUtils.findTrait(accessor, MEPatternBuffer.class);
    }


    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        if (data.contains("patternBufferItems")) {
            ListTag list = data.getList("patternBufferItems", Tag.TAG_COMPOUND);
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
        var buffer = find(accessor);
        if (buffer != null) {
            List<MEPatternBuffer.InternalSlot> slots = Arrays.stream(buffer.getInternalInventory()).toList();
            // LinkedHashMap keeps keys in first-seen order, which the stable sort below keeps for
            // keys with equal totals.
            var map = new LinkedHashMap<AEKey, Long>();
            for (var slot : slots) {
                var slotStacks = slot.getInventory();
                // Slots with no stacks add nothing to the totals.
                if (slotStacks.isEmpty()) {
                    continue;
                }
                for (var stack : slotStacks) {
                    // Totals are summed across every slot; a key with 10 in one slot and 5 in
                    // another ends up as 15.
                    map.merge(stack.what(), stack.amount(), Long::sum);
                }
            }

            // Sort the items by amount in descending order
            var sortedMap = map.entrySet().stream()
                    .sorted(Map.Entry.<AEKey, Long>comparingByValue().reversed())  // Sort by amount descending
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, Long::sum, LinkedHashMap::new));

            // sortedMap is collected into a LinkedHashMap, so the list is written largest first;
            // its merge function never fires because keys are already unique. For totals A=5,
            // B=20, C=5 seen in that order, the list is B, A, C.
            var list = new ListTag();
            for (var entry : sortedMap.entrySet()) {
                var stack = new GenericStack(entry.getKey(), entry.getValue());
                list.add(GenericStack.writeTag(accessor.getLevel().registryAccess(), stack));
            }
            data.put("patternBufferItems", list);
        }
    }


    @Override
    public boolean shouldRequestData(BlockAccessor accessor) {
        return find(accessor) != null;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("pattern_buffer");
    }
}
