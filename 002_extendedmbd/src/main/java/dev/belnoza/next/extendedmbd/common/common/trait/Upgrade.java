/*
 * Gives a machine trait one upgrade slot and turns the installed item's level into configured
 * values. The level is the trailing number of one of the item's tag paths. That level is looked up
 * in the table that UpgradeMachineEvent supplies for a path, and the result replaces a caller's
 * count. The slot's storage holds one item that must pass a tag filter. Card tags copy the
 * installed item out, and copy it back by pulling a matching item from the player's inventory.
 * exportAE pushes a slot's stock into an AE grid and keeps whatever the grid does not accept.
 */
package dev.belnoza.next.extendedmbd.common.common.trait;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.item.ItemFilterSettings;

import dev.belnoza.next.extendedmbd.common.inventory.slot.InputInterfaceSlot;
import dev.belnoza.next.extendedmbd.server.integration.kubejs.events.UpgradeMachineEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public interface Upgrade {
    /**
     * For example, if the event reports 3, this returns 4.
     */
    default int getMaxUpgrade() {
        return UpgradeMachineEvent.getMaxUpgrade() + 1;
    }

    /**
     * Only slot 0 is read, and the result is -1 when none of its tags ends in a number.
     */
    default int getUpgradeLevel(ItemStackTransfer upgradeInventory) {
        return getLevelFromTags(upgradeInventory.getStackInSlot(0).getTags().toList());
    }

    ItemStackTransfer getUpgradeInventory();

    default void dropItems(MBDMachine machine, List<ItemStack> items) {
        Level level = machine.getLevel();
        BlockPos pos = machine.getPos();
        for (ItemStack item : items) {
            // Each item spawns as a copy at the block centre, offset by 0.5 on each axis, so the
            // caller's stacks are not handed to the world.
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    item.copy()));
        }
    }

    default ItemStackTransfer createUpgradeStorage() {
        // The machine argument is not used by UpgradeSlotTransfer, which only caps each slot at
        // one item.
        ItemStackTransfer storage = new UpgradeSlotTransfer(this, 1);
        ItemFilterSettings filter = getFilter();
        storage.setFilter(filter::test);
        return storage;
    }

    // Takes one matching upgrade item from the holder's inventory when the card's upgrade differs from the installed one
    default void readCardTag(HolderLookup.Provider provider, CompoundTag cardTag, @NotNull Player holder) {
        // Nothing changes when the key is absent, the stored stack is empty, the card's item is
        // already installed, or the player has no matching stack.
        if (cardTag.contains("upgradeInventory")) {
            Inventory inventory = holder.getInventory();
            ItemStack cardStack = ItemStack.parseOptional(provider, cardTag.getCompound("upgradeInventory"));
            if (!cardStack.isEmpty()) {
                ItemStack current = getUpgradeInventory().getStackInSlot(0);
                if (!cardStack.is(current.getItem())) {
                    int slot = inventory.findSlotMatchingItem(cardStack);
                    if (slot != -1) {
                        ItemStack found = inventory.getItem(slot);
                        // The installed upgrade goes back to the holder, or is discarded in
                        // creative, before it is replaced, so it is not overwritten and lost.
                        if (!current.isEmpty()) {
                            clearUpgradeInventory(holder);
                        }
                        // split(1) takes one item out of the player's own stack, so the holder
                        // loses exactly one.
                        ItemStack taken = found.split(1);
                        getUpgradeInventory().setStackInSlot(0, taken);
                    }
                }
            }
        }
    }

    default void writeCardTag(HolderLookup.Provider provider, CompoundTag cardTag) {
        ItemStack stack = getUpgradeInventory().getStackInSlot(0);
        // An empty slot writes no key, so a later readCardTag leaves the target machine's slot
        // unchanged.
        if (!stack.isEmpty()) {
            cardTag.put("upgradeInventory", stack.save(provider));
        }
    }

    void changeUpgradeSlot();

    default void clearUpgradeInventory(Player holder) {
        // In creative mode the item is deleted instead of returned; otherwise a copy goes back
        // before the slot is emptied.
        if (holder.getAbilities().instabuild) {
            getUpgradeInventory().setStackInSlot(0, ItemStack.EMPTY);
        } else {
            holder.getInventory().placeItemBackInInventory(getUpgradeInventory().getStackInSlot(0).copy(), false);
            getUpgradeInventory().setStackInSlot(0, ItemStack.EMPTY);
        }
    }

    default ItemFilterSettings getFilter() {
        ItemFilterSettings filter = new ItemFilterSettings();
        filter.setEnable(true);
        // A new filter is built on each call, and it only passes items in this one tag.
        filter.setFilterTags(List.of(ResourceLocation.fromNamespaceAndPath("hitech_content", "upgrade/machines")));
        return filter;
    }

    // Uses the value of the highest configured level not above the given one, clamped to the maximum key
    default long getValueLevel(int level, String path) {
        // -1 is what getLevelFromTags returns when no tag path ends in a number, so an item with no
        // level adds nothing.
        if (level == -1) {
            return 0L;
        }
        // An unknown path gives an empty table, and the value is then 0.
        Map<Integer, Long> levels = UpgradeMachineEvent.getUpgrades().getOrDefault(path, new HashMap<>());
        if (levels.isEmpty()) {
            return 0L;
        }
        // For example, with {1:10, 3:30}, level 5 is clamped to 3 and gives 30, while level 2 is
        // not a key and gives 0.
        int maxLevel = Collections.max(levels.keySet());
        return levels.getOrDefault(Math.min(level, maxLevel), 0L);
    }

    // Falls back to the given count when no upgrade is installed or no value is configured
    default long getValidCount(IO io, String path,long count) {
        // For example, OUT with "speed" looks up "output_speed". IN and BOTH share the "input_"
        // prefix, and any other IO keeps the path unprefixed.
        if (io == IO.IN || io == IO.BOTH) {
            path = "input_" + path;
        } else if (io == IO.OUT) {
            path = "output_" + path;
        }
        if (getUpgradeInventory().getStackInSlot(0).isEmpty()) {
            return count;
        }
        int level = getUpgradeLevel(getUpgradeInventory());
        long value = getValueLevel(level, path);
        // A 0 from getValueLevel (no level, no table, no key or a configured 0) keeps the caller's
        // count.
        return value == 0L ? count : value;
    }

    default void exportAE(InputInterfaceSlot storage, IGrid grid, IActionSource source) {
        GenericStack stock = storage.getStock();
        if (stock != null) {
            // MODULATE commits the insert, and the return value is the amount the grid accepted.
            long inserted = grid.getStorageService().getInventory()
                    .insert(stock.what(), stock.amount(), Actionable.MODULATE, source);
            if (inserted == stock.amount()) {
                storage.setStock(null);
            } else {
                // A partial insert keeps the rest, so a stock of 64 with 40 inserted leaves 24.
                storage.setStock(new GenericStack(stock.what(), stock.amount() - inserted));
            }
        }
    }

    // Upgrade level is the trailing number of the first tag path ending in one, or -1
    static int getLevelFromTags(List<TagKey<Item>>tags){
        for (TagKey<Item> tag : tags) {
            try {
                String path = tag.location().getPath();
                // For example, "upgrade/machines/3" gives 3, while "upgrade/machines" fails to
                // parse and the next tag is tried, so tag order decides which number wins.
                String[] strings = path.split("/");
                return Integer.parseInt(strings[strings.length-1]);
            } catch (NumberFormatException ignored) {
                continue;
            }
        }
        return -1;
    }

    static boolean isUpgradeItem(ItemStack stack){
        // This is true when any tag path ends in a number, whether or not it is in the filter tag.
        return getLevelFromTags(stack.getTags().toList()) != -1;
    }
}
