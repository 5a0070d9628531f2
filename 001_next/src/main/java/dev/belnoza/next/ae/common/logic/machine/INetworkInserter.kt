/*
 * Contract for pushing a stack into a network; callers treat the returned stack as what was not
 * inserted.
 */
package dev.belnoza.next.ae.common.logic.machine

import appeng.api.config.Actionable
import net.minecraft.world.item.ItemStack

/**
 * 网络插入接口
 */
fun interface INetworkInserter {
    fun insertIntoNetwork(stack: ItemStack, actionable: Actionable): ItemStack
}
