/*
 * Two-step linking tool for wireless connectors whose work happens on the server. The first use on
 * a connector stores that connector's frequency and position in the stack's CONNECTOR_DATA
 * component. A later use on a connector asks it to link to the stored frequency, and clears the
 * data on success. Using the tool in alternate-use mode clears the data, and the tooltip shows
 * which state the tool is in.
 */
package dev.belnoza.next.ae.common.item.wireless

import appeng.util.InteractionUtil
import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.blockentity.AbstractWirelessConnectorBlockEntity
import dev.belnoza.next.ae.common.registry.ModDataComponents
import dev.belnoza.next.core.common.api.util.colorBase
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.level.Level

/**
 * Stacks of one keep each tool's stored connector data to itself.
 */
class WirelessConnectTool(prop: Properties) : Item(prop.stacksTo(1)) {

    override fun useOn(context: UseOnContext): InteractionResult {
        val level = context.level
        val blockEntity = level.getBlockEntity(context.clickedPos)

        // Clicks on other blocks pass, so other interactions can handle them.
        if (blockEntity !is AbstractWirelessConnectorBlockEntity) {
            return InteractionResult.PASS
        }
        // The server owns frequencies; the client only reports the use.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS
        }

        // Without a player nothing is stored, and the click passes.
        val player = context.player ?: return InteractionResult.PASS
        val itemStack = context.itemInHand

        // Whether the component is present picks the step: absent means store, present means link.
        return if (hasStoredData(itemStack)) {
            handleLinking(itemStack, blockEntity, player, level)
        } else {
            handleStoring(itemStack, blockEntity, player, context.clickedPos, level)
        }
    }

    private fun handleStoring(
        stack: ItemStack,
        connector: AbstractWirelessConnectorBlockEntity,
        player: Player,
        pos: BlockPos,
        level: Level
    ): InteractionResult {
        // A frequency of 0 counts as unassigned, so the connector is asked for a new one before
        // anything is stored.
        val frequency = if (connector.frequency == 0L) {
            connector.generateNewFrequency()
        } else {
            connector.frequency
        }
        // The saved position is the clicked block and appears later in the tooltip. Linking uses
        // only the frequency.
        storeData(stack, frequency, pos)
        if (!level.isClientSide) {
            // Passing true shows the message on the action bar rather than in chat.
            player.displayClientMessage(
                Language.chatWirelessConnectStored.translatable(pos.x, pos.y, pos.z), true
            )
        }
        return InteractionResult.sidedSuccess(level.isClientSide)
    }

    private fun handleLinking(
        stack: ItemStack,
        connector: AbstractWirelessConnectorBlockEntity,
        player: Player,
        level: Level
    ): InteractionResult {
        val data = getStoredData(stack) ?: return InteractionResult.FAIL

        // On success the data is cleared, so the next use starts a fresh store. On failure it
        // stays, so the player can try another connector.
        return if (connector.linkToFrequency(data.frequency)) {
            clearStoredData(stack)
            if (!level.isClientSide) {
                player.displayClientMessage(Language.chatWirelessConnectLinked.translatable, true)
            }
            InteractionResult.sidedSuccess(level.isClientSide)
        } else {
            if (!level.isClientSide) {
                player.displayClientMessage(Language.chatWirelessConnectFailed.translatable, true)
            }
            InteractionResult.FAIL
        }
    }

    /**
     * Shows the stored coordinates plus a link hint when data is present, and a clear hint when it
     * is empty.
     */
    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltipComponents: MutableList<Component>,
        isAdvanced: TooltipFlag
    ) {
        val data = getStoredData(stack)
        if (data != null) {
            tooltipComponents.add(
                Language.tooltipWirelessConnect.translatable(data.pos.x, data.pos.y, data.pos.z).colorBase
            )
            tooltipComponents.add(Language.tooltipWirelessUseLink.translatable.colorBase)
        } else {
            tooltipComponents.add(Language.tooltipWirelessUseClear.translatable.colorBase)
        }
    }

    override fun use(level: Level, player: Player, usedHand: InteractionHand): InteractionResultHolder<ItemStack> {
        val stack = player.getItemInHand(usedHand)
        // Only alternate-use mode clears the data. A plain use passes and leaves the stack
        // untouched.
        if (InteractionUtil.isInAlternateUseMode(player)) {
            clearStoredData(stack)

            if (!level.isClientSide) {
                player.displayClientMessage(Language.chatWirelessConnectClear.translatable, true)
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide)
        }
        return InteractionResultHolder.pass(stack)
    }

    private fun storeData(stack: ItemStack, frequency: Long, pos: BlockPos) {
        stack.set(ModDataComponents.CONNECTOR_DATA, ConnectorData(frequency, pos))
    }

    private fun hasStoredData(stack: ItemStack): Boolean {
        return getStoredData(stack) != null
    }

    /**
     * Every read of the stored pair goes through this component, so an absent component means the
     * tool is empty.
     */
    private fun getStoredData(stack: ItemStack): ConnectorData? {
        return stack.get(ModDataComponents.CONNECTOR_DATA)
    }

    private fun clearStoredData(stack: ItemStack) {
        stack.remove(ModDataComponents.CONNECTOR_DATA)
    }

}
