/*
 * Installs an upgrade item into a machine when a player right-clicks it on the server with the
 * item in the main hand. The first Upgrade trait found on the MBD machine takes a single item into
 * slot 0, after any different upgrade there is handed to clearUpgradeInventory. One item leaves
 * the player's stack, and the event is cancelled so the block's own right-click does not also run.
 */
package dev.belnoza.next.extendedmbd.common.common.event;

import com.lowdragmc.lowdraglib2.misc.ItemStackTransfer;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;

import dev.belnoza.next.extendedmbd.common.common.trait.Upgrade;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "example_extendedmbd")
public class SetUpgradeClick {
    @SubscribeEvent
    public static void onMachineRightClickNew(PlayerInteractEvent.RightClickBlock event) {
        // The inventory change is made only on the logical server, which keeps machine and player
        // stacks in agreement.
        if (event.getSide() != LogicalSide.SERVER) return;
        // The event fires once per hand, and ignoring the off hand stops one click from installing
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        if (stack.isEmpty() || !Upgrade.isUpgradeItem(stack)) return;

        var optionalMachine = IMachine.ofMachine(event.getLevel(), event.getPos());

        if (optionalMachine.isEmpty()) return;

        if (!(optionalMachine.get() instanceof MBDMachine machine)) return;

        for (ITrait trait : machine.getAdditionalTraits()) {
            if (trait instanceof Upgrade upgrade) {
                ItemStackTransfer upgradeInventory = upgrade.getUpgradeInventory();

                // If the same item is already installed, nothing is consumed and the event is not
                // cancelled, so the normal block interaction continues.
                if (upgradeInventory.getStackInSlot(0).is(stack.getItem())) return;

                if (!upgradeInventory.getStackInSlot(0).isEmpty()) upgrade.clearUpgradeInventory(player);

                // A fresh count-1 stack of the item is stored rather than a split of the held
                // stack.
                upgradeInventory.setStackInSlot(0, new ItemStack(stack.getItem(), 1));

                stack.shrink(1);

                event.setCanceled(true);

                // Only the first Upgrade trait receives the item, and the remaining traits are not
                // checked.
                return;
            }
        }
    }
}
