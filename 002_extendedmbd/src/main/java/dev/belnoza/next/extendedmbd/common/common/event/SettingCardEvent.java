/*
 * Handles an AE2 memory card used in the main hand on an MBD machine. Sneaking saves settings from
 * each trait that implements ISettingsMemoryCard into the card's SETTING_MACHINE_DATA component
 * and labels the card with the machine's item name. Using it without sneaking hands the stored tag
 * to each such trait to read back. Any other hand or item passes to the default block interaction,
 * and if the machine has no such trait, no result is set at all.
 */
package dev.belnoza.next.extendedmbd.common.common.event;

import appeng.api.ids.AEComponents;
import appeng.api.implementations.items.MemoryCardMessages;
import appeng.items.tools.MemoryCardItem;

import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.config.event.MachineUseItemOnEvent;
import com.lowdragmc.mbd2.common.trait.ITrait;

import dev.belnoza.next.extendedmbd.common.MBAComponents;
import dev.belnoza.next.extendedmbd.common.api.ISettingsMemoryCard;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "example_extendedmbd")
public class SettingCardEvent {
    @SubscribeEvent
    public static void settingMachine(MachineUseItemOnEvent event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            event.setItemInteractionResult(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION);
            return;
        }
        Player player = event.getPlayer();
        ItemStack held = player.getItemInHand(event.getHand());

        if (!(held.getItem() instanceof MemoryCardItem memoryCard)) {
            event.setItemInteractionResult(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION);
            return;
        }

        MBDMachine machine = event.getMachine();
        boolean shiftDown = player.isShiftKeyDown();
        // The name comes from the machine's drop item, which is what is shown as the card's
        // settings source.
        String machineName = machine.getDropItem().getItem().getDescription().getString();
        // Every trait's settings go onto the card together.
        CompoundTag copied = new CompoundTag();

        for (ITrait trait : machine.getAdditionalTraits()) {
            if (!(trait instanceof ISettingsMemoryCard settingsCard)) continue;

            // This check sits inside the loop, so the client passes to the default interaction
            // only for machines that have a settings trait.
            if (machine.isRemote()) {
                event.setItemInteractionResult(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION);
                return;
            }

            if (shiftDown) {
                // Each trait's tag is merged into the running copied tag, so after the last trait
                // the card holds the union of all of them, and on a clashing key the later trait's
                // value wins. The stored value is a copy, so later merges do not change a
                // component already set on the card. With two traits, the component is written
                // twice and the user is notified twice.
                held.set(MBAComponents.SETTING_MACHINE_DATA.get(), copied.merge(settingsCard.writeConfigToTag(player.registryAccess())).copy());
                held.set(AEComponents.EXPORTED_SETTINGS_SOURCE, Component.translatable(machineName));

                memoryCard.notifyUser(player, MemoryCardMessages.SETTINGS_SAVED);
            } else {
                // Every trait receives the whole merged tag on load, not only the part it wrote.
                CompoundTag tag = held.get(MBAComponents.SETTING_MACHINE_DATA.get());

                // A missing or empty tag stops the loop at the first trait with INVALID_MACHINE
                // and FAIL, so no trait loads anything.
                if (tag == null || tag.isEmpty()) {
                    memoryCard.notifyUser(player, MemoryCardMessages.INVALID_MACHINE);
                    event.setItemInteractionResult(ItemInteractionResult.FAIL);
                    return;
                }

                settingsCard.readConfigFromTag(player.registryAccess(), tag, player);

                memoryCard.notifyUser(player, MemoryCardMessages.SETTINGS_LOADED);
            }
            // The result is set to SUCCESS once per matching trait, so it is success whenever at
            // least one trait was saved or loaded.
            event.setItemInteractionResult(ItemInteractionResult.SUCCESS);
        }
    }
}
