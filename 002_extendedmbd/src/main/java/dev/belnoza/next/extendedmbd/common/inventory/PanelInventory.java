/*
 * Keeps up to 36 slots of solar-panel entries, each holding an item, a panel type string and a
 * count capped at maxCountSlot, and sums their energy output. Entries are added by first topping
 * up slots of the same item and then filling empty slots, and they are removed by matching their
 * numeric id. Both operations take a simulate flag and run onContentsChanged only on real changes.
 * Ids come from the nextPanelId counter, which deserializeNBT rebuilds from the loaded entries so
 * new entries do not reuse a loaded id. Saving writes only non-null entries as a list, so slot
 * positions are not kept across a save and load.
 */
package dev.belnoza.next.extendedmbd.common.inventory;

import com.lowdragmc.lowdraglib2.syncdata.IContentChangeAware;

import dev.belnoza.next.extendedmbd.server.utils.MBServerUtils;
import dev.vladzalupich.energy.SolarPanel;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.Objects;

public class PanelInventory implements INBTSerializable<CompoundTag>, IContentChangeAware {
    /**
     * Starts as a no-op; addPanel and removePanel run it after each real change, never while
     * simulating.
     */
    @Getter
    @Setter
    public Runnable onContentsChanged = () -> {};
    /**
     * Length of the panels array and the slot count used when loading.
     */
    public final int size = 36;
    /**
     * A null element is an empty slot; removePanel nulls a slot once its count drops to zero or
     * below.
     */
    @Getter
    Panel[] panels = new Panel[size];
    /**
     * Per-slot count cap that addPanel applies both when topping up and when filling new slots.
     */
    @Getter
    final int maxCountSlot;
    /**
     * Next id handed out by createPanel; it only grows while this object lives.
     */
    @Getter
    private long nextPanelId = 0;

    public PanelInventory(int maxCountSlot) {
        this.maxCountSlot = maxCountSlot;
    }

    /**
     * Each call takes a fresh id and advances the counter.
     */
    public Panel createPanel(Item item, String panelId, int count) {
        return new Panel(nextPanelId++, item, panelId, count);
    }

    /**
     * True only when every slot is null, which holds because removePanel clears emptied slots
     * instead of keeping zero-count entries.
     */
    public boolean isEmpty() {
        return Arrays.stream(panels).allMatch(Objects::isNull);
    }

    /**
     * Skips empty slots and entries whose panelId SolarPanel.byId does not resolve, then feeds
     * each panel's day value, its count and the running remainder to addWithOverflow. The helper's
     * first element is summed into the returned first element, and its second element is carried
     * into the next call and finally returned as the second element.
     */
    public long[] totalEnergy() {
        long remainder = 0;
        long longCount = 0;
        for (var panelEntry : panels) {
            if (panelEntry == null) continue;
            var panel = SolarPanel.byId(panelEntry.panelId);
            if (panel == null) continue;
            long[] result = MBServerUtils.addWithOverflow(panel.day(), panelEntry.count, remainder);
            longCount += result[0];
            remainder = result[1];
        }

        return new long[] {longCount, remainder};
    }

    /**
     * Fills slots in list order from index 0, so entries saved from scattered slots come back
     * packed at the front; a missing panels key gives all-null slots.
     */
    public static Panel[] load(CompoundTag nbt, int size) {
        Panel[] panels = new Panel[size];
        if (nbt.contains("panels")) {
            ListTag tagList = nbt.getList("panels", Tag.TAG_COMPOUND);
            for (int i = 0; i < tagList.size(); i++) {
                panels[i] = Panel.load(tagList.getCompound(i));
            }
        }
        return panels.clone();
    }

    /**
     * Writes only non-null slots, in slot order, under the panels key.
     */
    public static CompoundTag save(Panel[] panels) {
        CompoundTag nbt = new CompoundTag();
        ListTag nbtList = new ListTag();

        for (Panel panel : panels) {
            if (panel != null) {
                nbtList.add(Panel.save(panel));
            }
        }
        nbt.put("panels", nbtList);

        return nbt;
    }

    /**
     * Wraps the values in a new entry with a fresh id and adds it; returns the count that did not
     * fit.
     */
    public int addPanel(Item item, String panelId, int count, boolean simulate) {
        Panel newPanel = createPanel(item, panelId, count);

        return addPanel(newPanel, simulate);
    }

    /**
     * Returns the amount that could not be placed. Matching is by Item only, so entries with
     * different panelId strings share a slot. Example with maxCountSlot 64, a slot of that item
     * holding 50, and an add of 100: the slot takes 14, an empty slot takes 64, the next empty
     * slot takes 22, and 0 is returned.
     */
    public int addPanel(Panel panel, boolean simulate) {
        int itemToAdd = panel.count;

        for (Panel existingPanel : panels) {
            if (existingPanel != null && existingPanel.item == panel.item) {
                int before = itemToAdd;
                itemToAdd = existingPanel.add(itemToAdd, maxCountSlot, simulate);
                // Real changes are reported to the content listener, which syncs and saves them.
                if (!simulate && itemToAdd != before) onContentsChanged.run();

                if (itemToAdd == 0) {
                    return 0;
                }
            }
        }

        // When simulating, empty slots are not filled, so each one keeps offering room. New slots
        // get fresh ids rather than the incoming entry's id.
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] == null) {
                int count = Math.min(itemToAdd, maxCountSlot);

                if (!simulate) {
                    panels[i] = createPanel(panel.item, panel.panelId, count);
                    onContentsChanged.run();
                }

                itemToAdd -= count;

                if (itemToAdd == 0) {
                    return 0;
                }
            }
        }

        return itemToAdd;
    }

    /**
     * Finds the slot by entry id, not by item, takes up to count from it, and clears the slot once
     * it is empty. Returns true whenever the id is found, even when fewer than count were present,
     * because the shortfall returned by remove is not passed on.
     */
    public boolean removePanel(Panel panel, int count, boolean simulate) {
        if (panel == null) {
            return false;
        }

        for (int i = 0; i < panels.length; i++) {
            Panel existingPanel = panels[i];

            if (existingPanel != null && existingPanel.id == panel.id) {
                existingPanel.remove(count, simulate);

                if (existingPanel.isEmpty() && !simulate) {
                    panels[i] = null;
                }
                if (!simulate) onContentsChanged.run();

                return true;
            }
        }

        return false;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.@NotNull Provider holderLookup) {
        return save(panels);
    }

    @Override
    public void deserializeNBT(HolderLookup.@NotNull Provider holderLookup, @NotNull CompoundTag tag) {
        // Always loads size (36) slots.
        panels = load(tag, size);
        // Rebuilds the counter as one past the highest loaded id, so ids 3 and 7 give 8.
        nextPanelId = 0;

        for (Panel panel : panels) {
            if (panel != null) {
                nextPanelId = Math.max(nextPanelId, panel.id + 1);
            }
        }
    }

    /**
     * One slot's entry: a stable id, the item, the panel type string that SolarPanel.byId
     * resolves, and a count.
     */
    public static class Panel {
        public final long id;
        public String panelId;
        public Item item;
        public int count;

        public boolean isEmpty() {
            return count <= 0;
        }

        public Panel(long id, Item item, String panelId, int count) {
            this.id = id;
            this.item = item;
            this.panelId = panelId;
            this.count = count;
        }

        /**
         * Takes up to count from this entry and returns the part it could not supply; asking 10 of
         * an entry holding 6 empties it and returns 4.
         */
        public int remove(int count, boolean simulate) {
            int toRemove = Math.min(count, this.count);

            if (!simulate) {
                this.count -= toRemove;
            }

            return count - toRemove;
        }

        /**
         * An entry already at or over maxCount takes nothing. Example with maxCount 64, a count of
         * 60 and 10 offered: 4 are added and 6 returned.
         */
        public int add(int count, int maxCount, boolean simulate) {
            int toAdd = maxCount - this.count;

            if (toAdd <= 0) {
                return count;
            }

            toAdd = Math.min(count, toAdd);

            if (!simulate) {
                this.count += toAdd;
            }

            return count - toAdd;
        }

        /**
         * Reads the fields written by save, looking the item up in the item registry by its stored
         * idItem key.
         */
        public static Panel load(CompoundTag nbt) {
            long id = nbt.getLong("id");
            String panelId = nbt.getString("panelId");
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(nbt.getString("idItem")));
            int count = nbt.getInt("count");
            return new Panel(id, item, panelId, count);
        }

        public static CompoundTag save(Panel panel) {
            CompoundTag nbt = new CompoundTag();
            nbt.putLong("id", panel.id);
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(panel.item);
            nbt.putString("idItem", key.toString());
            nbt.putString("panelId", panel.panelId);
            nbt.putInt("count", panel.count);

            return nbt;
        }

        /**
         * Keeps the same id, so the copy still matches the original slot in removePanel.
         */
        public Panel copy() {
            return new Panel(id, item, panelId, count);
        }
    }
}
