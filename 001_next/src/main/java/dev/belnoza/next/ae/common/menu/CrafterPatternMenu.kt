/*
 * Shows every pattern storage in the crafter's cluster to one player as a set of pattern slots,
 * with each storage keyed by its block position packed into a long. On the server,
 * setupPatternInventory builds one PatternSlotTracker per storage, and broadcastChanges sends each
 * tracker's full contents once and afterwards only the slots that changed. Client clicks arrive in
 * doAction with a storage key and slot index. Each action then works on a one-slot
 * FilteredInternalInventory, so inserts must pass the pattern filter. transferStackToMenu uses the
 * same filter to place incoming items in the first empty slot.
 */
package dev.belnoza.next.ae.common.menu

import appeng.api.crafting.PatternDetailsHelper
import appeng.api.inventories.InternalInventory
import appeng.crafting.pattern.AECraftingPattern
import appeng.crafting.pattern.EncodedPatternItem
import appeng.helpers.InventoryAction
import appeng.menu.AEBaseMenu
import appeng.menu.implementations.MenuTypeBuilder
import appeng.util.inv.AppEngInternalInventory
import appeng.util.inv.FilteredInternalInventory
import appeng.util.inv.filter.IAEItemFilter

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity
import dev.belnoza.next.ae.common.logic.pattern.ExtendedCraftingPattern
import dev.belnoza.next.ae.common.network.packet.CrafterPatternUpdatePayload

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2ReferenceLinkedOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2ReferenceMap

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.PacketDistributor

class CrafterPatternMenu(
    menuType: MenuType<*>,
    id: Int,
    playerInventory: Inventory,
    private val host: CrafterBlockEntity,
) : AEBaseMenu(menuType, id, playerInventory, host) {

    /**
     * A linked map keeps insertion order, so findAvailableSlot and broadcastChanges visit storages
     * in the order cluster.patternStorages gave them; it stays empty on the client.
     */
    private val trackerMap: Long2ReferenceMap<PatternSlotTracker> = Long2ReferenceLinkedOpenHashMap()
    /**
     * Built once, but it reads host.cluster and host.level on every insert, so it always checks
     * against the cluster's current config.
     */
    private val patternFilter: IAEItemFilter = createPatternFilter(host)

    /**
     * Runs after the property initializers above, so trackerMap and patternFilter already exist
     * when setupPatternInventory and slot creation use them.
     */
    init {
        setupPatternInventory()
        createPlayerInventorySlots(playerInventory)
    }

    companion object {
        val TYPE: MenuType<CrafterPatternMenu> = MenuTypeBuilder.create(
            MenuTypeBuilder.TypedMenuFactory(::CrafterPatternMenu),
            CrafterBlockEntity::class.java
        ).buildUnregistered(NextAE.rl("massive_crafter_pattern"))

        private fun createPatternFilter(host: CrafterBlockEntity): IAEItemFilter {
            return object : IAEItemFilter {
                /**
                 * Extraction is never restricted; only inserts are filtered.
                 */
                override fun allowExtract(inv: InternalInventory?, slot: Int, amount: Int): Boolean = true

                /**
                 * The host needs a cluster and level, and the stack must decode as a pattern. An
                 * extended pattern fits only if its gridSize is at most the cluster's configured
                 * gridSize, e.g. 7 against a config of 5 is refused. Standard crafting patterns
                 * always pass, and any other decoded kind is refused.
                 */
                override fun allowInsert(inv: InternalInventory?, slot: Int, stack: ItemStack): Boolean {
                    if (stack.item !is EncodedPatternItem) return false
                    val cluster = host.cluster ?: return false
                    val level = host.level ?: return false
                    val details = PatternDetailsHelper.decodePattern(stack, level) ?: return false
                    return when (details) {
                        is ExtendedCraftingPattern -> details.gridSize <= cluster.config.gridSize
                        is AECraftingPattern -> true
                        else -> false
                    }
                }
            }
        }
    }

    /**
     * With an empty hand the player takes the whole slot stack. With an empty slot the carried
     * stack goes through the filter and any leftover stays in hand.
     */
    private fun handlePickupOrSetDown(patternSlot: InternalInventory, carried: ItemStack) {
        if (carried.isEmpty) {
            setCarried(patternSlot.getStackInSlot(0))
            patternSlot.setItemDirect(0, ItemStack.EMPTY)
        } else {
            val slotStack = patternSlot.getStackInSlot(0)
            if (slotStack.isEmpty) {
                setCarried(patternSlot.addItems(carried))
            } else {
                // Swap the carried stack with the slot content; restore both if the slot rejects it
                val slotCopy = slotStack.copy()
                val carriedCopy = carried.copy()
                // The slot and hand are emptied first so the filtered insert sees an empty slot.
                patternSlot.setItemDirect(0, ItemStack.EMPTY)
                setCarried(ItemStack.EMPTY)
                // A fresh copy is inserted so carriedCopy is never handed to the inventory and
                // stays intact for the restore branch.
                setCarried(patternSlot.addItems(carriedCopy.copy()))
                // An empty hand here means the whole stack was accepted, so the player ends up
                // holding the old slot content.
                if (getCarried().isEmpty) {
                    setCarried(slotCopy)
                } else {
                    setCarried(carriedCopy)
                    patternSlot.setItemDirect(0, slotCopy)
                }
            }
        }
    }

    override fun doAction(player: ServerPlayer, action: InventoryAction, slot: Int, id: Long) {
        // Unknown keys are ignored, which covers every call on the client, where the map is empty.
        val tracker = trackerMap[id] ?: return
        if (slot < 0 || slot >= tracker.serverInventory.size()) return

        // Handlers see a one-slot view, so index 0 inside them always means the clicked slot.
        val slotInventory = FilteredInternalInventory(tracker.serverInventory.getSlotInv(slot), patternFilter)
        // Read before the action runs, so handlers see the slot as it was when clicked.
        val serverStack = tracker.serverInventory.getStackInSlot(slot)
        val carriedStack = carried

        when (action) {
            InventoryAction.PICKUP_OR_SET_DOWN -> handlePickupOrSetDown(slotInventory, carriedStack)
            InventoryAction.SPLIT_OR_PLACE_SINGLE -> handleSplitOrPlaceSingle(slotInventory, carriedStack, serverStack)
            InventoryAction.SHIFT_CLICK -> handleShiftClick(player, slotInventory)
            InventoryAction.CREATIVE_DUPLICATE -> handleCreativeDuplicate(player, carriedStack, serverStack)
            else -> {}
        }
    }

    /**
     * Returns the first empty slot in map order, or null when every slot is full or there are no
     * trackers.
     */
    private fun findAvailableSlot(): InternalInventory? {
        for (tracker in trackerMap.values) {
            for (i in 0 until tracker.serverInventory.size()) {
                if (tracker.serverInventory.getStackInSlot(i).isEmpty) {
                    return FilteredInternalInventory(tracker.serverInventory.getSlotInv(i), patternFilter)
                }
            }
        }
        return null
    }

    /**
     * Returns how many items moved. The input is tried only against the first empty slot, so if
     * the filter refuses it there, leftover equals input and the result is 0.
     */
    override fun transferStackToMenu(input: ItemStack): Int {
        val slot = findAvailableSlot() ?: return 0
        val count = input.count
        val leftover = slot.addItems(input)
        return count - leftover.count
    }

    private fun handleSplitOrPlaceSingle(patternSlot: InternalInventory, carried: ItemStack, serverStack: ItemStack) {
        if (carried.isEmpty) {
            // Right-click with an empty hand takes half rounded up: 3 gives 2, and 1 gives 1.
            if (!serverStack.isEmpty) setCarried(patternSlot.extractItem(0, (serverStack.count + 1) / 2, false))
        } else {
            // split(1) takes one item off the carried stack, and grow puts back whatever the slot
            // refused.
            val toInsert = carried.split(1)
            if (!toInsert.isEmpty) {
                val remaining = patternSlot.addItems(toInsert)
                if (!remaining.isEmpty) carried.grow(remaining.count)
            }
        }
    }

    private fun handleShiftClick(player: ServerPlayer, patternSlot: InternalInventory) {
        val slotStack = patternSlot.getStackInSlot(0).copy()
        // add receives a copy. When it reports failure, the slot is set back to that copy, which
        // holds whatever add did not take.
        if (player.inventory.add(slotStack)) {
            patternSlot.setItemDirect(0, ItemStack.EMPTY)
        } else {
            patternSlot.setItemDirect(0, slotStack)
        }
    }

    override fun broadcastChanges() {
        // Trackers exist only on the server, so the client skips straight out.
        if (isClientSide) return
        super.broadcastChanges()
        val player = player as? ServerPlayer ?: return
        for (tracker in trackerMap.values) {
            // The first pass for each tracker sends everything and marks it initialized. Later
            // passes send only deltas, and nothing when no slot changed.
            if (tracker.initialized) {
                val delta = tracker.createDeltaPayload()
                if (delta != null) PacketDistributor.sendToPlayer(player, delta)
            } else {
                tracker.initialized = true
                PacketDistributor.sendToPlayer(player, tracker.createFullPayload())
            }
        }
    }

    private fun handleCreativeDuplicate(player: ServerPlayer, carried: ItemStack, serverStack: ItemStack) {
        // Only in creative mode with an empty hand. The slot keeps its stack and the player gets a
        // copy.
        if (player.abilities.instabuild && carried.isEmpty && !serverStack.isEmpty) {
            setCarried(serverStack.copy())
        }
    }

    /**
     * Server-only. With no cluster, or a destroyed one, no trackers are made and every doAction is
     * ignored.
     */
    private fun setupPatternInventory() {
        if (isClientSide) return
        trackerMap.clear()
        val cluster = host.cluster ?: return
        if (cluster.isDestroyed) return
        for (storage in cluster.patternStorages) {
            // This key is the same value as the tracker's blockId in payloads, and doAction looks
            // trackers up by it.
            trackerMap[storage.blockPos.asLong()] = PatternSlotTracker(storage)
        }
    }

    /**
     * Keeps a per-storage cache of what this player's client was last sent, so broadcastChanges
     * can send only differences.
     */
    private class PatternSlotTracker(private val patternBlock: PatternStorageBlockEntity) {
        val serverInventory: InternalInventory = patternBlock.patternInventory
        // Mirror of what the client last received, used to compute deltas
        private val clientCache: InternalInventory = AppEngInternalInventory(null, PatternStorageBlockEntity.PATTERN_SLOTS)
        /**
         * Stays false until the first full payload has been built, which is what switches
         * broadcastChanges to deltas.
         */
        var initialized: Boolean = false

        /**
         * Sends every slot, including empty ones, and resets the cache to match so later deltas
         * start from this snapshot.
         */
        fun createFullPayload(): CrafterPatternUpdatePayload {
            val changes = Int2ObjectOpenHashMap<ItemStack>()
            for (i in 0 until serverInventory.size()) {
                val stack = serverInventory.getStackInSlot(i)
                changes[i] = stack.copy()
                clientCache.setItemDirect(i, stack.copy())
            }
            return CrafterPatternUpdatePayload(blockId, changes)
        }

        /**
         * Slots are compared by item and components, and each sent stack is copied into the cache.
         * Returns null when nothing differs, so no packet is sent.
         */
        fun createDeltaPayload(): CrafterPatternUpdatePayload? {
            val changes = Int2ObjectOpenHashMap<ItemStack>()
            for (i in 0 until serverInventory.size()) {
                val serverStack = serverInventory.getStackInSlot(i)
                val clientStack = clientCache.getStackInSlot(i)
                if (!ItemStack.isSameItemSameComponents(serverStack, clientStack)) {
                    changes[i] = serverStack.copy()
                    clientCache.setItemDirect(i, serverStack.copy())
                }
            }
            return if (changes.isEmpty()) null else CrafterPatternUpdatePayload(blockId, changes)
        }

        /**
         * Computed live from the block position, so it always equals the trackerMap key.
         */
        val blockId: Long
            get() = patternBlock.blockPos.asLong()
    }
}
