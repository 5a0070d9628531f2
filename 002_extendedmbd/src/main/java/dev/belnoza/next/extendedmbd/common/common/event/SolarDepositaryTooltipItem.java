/*
 * Extends the tooltip of items in the hitech_content:depositary_core tag that carry a
 * PANEL_INVENTORY component. Without Shift held, it adds one hint line telling the player to hold
 * Shift. With Shift held, it decodes the stored panels, totals their counts per item and adds one
 * line per item, largest total first. The lines go after whatever the tooltip already holds.
 */
package dev.belnoza.next.extendedmbd.common.common.event;

import dev.belnoza.next.extendedmbd.common.MBAComponents;
import dev.belnoza.next.extendedmbd.common.inventory.PanelInventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "example_extendedmbd")
public class SolarDepositaryTooltipItem {

    /**
     * Which items belong to this tag is decided by data outside this class, and membership is
     * checked on every tooltip build.
     */
    public static final TagKey<Item> DEPOSITARY_CORE =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("hitech_content", "depositary_core"));

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        if (stack.isEmpty() || !stack.is(DEPOSITARY_CORE)) return;

        CompoundTag panelInv = stack.get(MBAComponents.PANEL_INVENTORY);
        // Items in the tag without the panel component get no extra lines.
        if (panelInv == null) return;


        // Slots that decode to null are skipped when the counts are totalled.
        PanelInventory.Panel[] panels = PanelInventory.load(panelInv, 36);


        List<Component> tooltips = new ArrayList<>();

        // Screen.hasShiftDown reads the client keyboard state, which is where tooltip events are
        // raised.
        if (!Screen.hasShiftDown()) {
            tooltips.add(Component.empty()
                    .append(Component.literal("Удерживайте ").withStyle(Style.EMPTY.withColor(0xcfcfcf)))
                    .append(Component.literal("SHIFT ").withStyle(Style.EMPTY.withColor(0x75ff89)))
                    .append(Component.literal("для более подробной информации")
                            .withStyle(Style.EMPTY.withColor(0xcfcfcf))));
        } else {
            tooltips.add(Component.literal("Содержит следующие панели:")
                    .withStyle(ChatFormatting.GRAY));
            HashMap<Item, Integer> panelCounts = new HashMap<>();
            for (PanelInventory.Panel panel : panels) {
                if (panel != null) {
                    // Counts for the same item in different slots add up: slots holding 4 and 3 of
                    // one panel give a single entry of 7.
                    panelCounts.merge(panel.item, panel.count, Integer::sum);
                }
            }

            // Entries are sorted by total, descending, into a LinkedHashMap so iteration keeps
            // that order. Keys are already unique, so the merge function never runs, and equal
            // totals keep the HashMap's order between them.
            Map<Item, Integer> sortedPanels = panelCounts.entrySet().stream()
                    .sorted(Map.Entry.<Item, Integer>comparingByValue().reversed())
                    .collect(Collectors.toMap(
                            Map.Entry::getKey,
                            Map.Entry::getValue,
                            (oldValue, newValue) -> oldValue,
                            LinkedHashMap::new
                    ));

            for (Map.Entry<Item, Integer> entry : sortedPanels.entrySet()) {
                MutableComponent mutableComponent = Component.empty();
                // Each line reads " - " and the item's resolved name in gray, followed by the
                // total in green.
                mutableComponent.append(Component.literal(" - " + entry.getKey().getDescription().getString()).withStyle(ChatFormatting.GRAY));
                mutableComponent.append(Component.literal(" " + entry.getValue() + " шт.").withStyle(ChatFormatting.GREEN));
                tooltips.add(mutableComponent);
            }
        }


        event.getToolTip().addAll(tooltips);
    }
}
