/*
 * Contract for drawing a requested energy amount and reporting success.
 */
package dev.belnoza.next.ae.common.logic.machine

/**
 * 能量消耗接口
 */
fun interface IEnergyConsumer {
    fun consumeEnergy(requiredEnergy: Int): Boolean
}
